/*
 * Mutable holder pairing an index and timestamp with an arbitrary payload object.
 */
package unnamed;

public final class Slot {
   public int index;
   public long timestamp;
   public Object payload;
}

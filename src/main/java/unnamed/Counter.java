/*
 * A mutable int holder whose public count starts at zero.
 */
package unnamed;

public final class Counter {
   public int count;
}

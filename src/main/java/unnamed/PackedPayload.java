/*
 * Pairs a StreamFormat key with a byte array, both fixed at construction.
 */
package unnamed;

public final class PackedPayload {
   public final StreamFormat key;
    public final byte[] data;

    public PackedPayload(StreamFormat key, byte[] data) {
      this.key = key;
      this.data = data;
   }
}

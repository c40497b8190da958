package unnamed;

/**
 * Holds a size and timestamp pair.
 */
public final class FrameHeader {
  public final int size;

  public final long timestamp;

  public FrameHeader(int size, long timestamp) {
    // The checked constructor rejects a negative timestamp.
    AppHelper.requireTrue(timestamp >= 0);
    this.size = size;
    this.timestamp = timestamp;
  }

  public static FrameHeader read(ExtractorInput2 input, ByteReader scratch)
      {
    input.peekFully(0, 8, scratch.data);
    scratch.setPosition(0);
    // A chunk header is a 4-byte id and a little-endian unsigned 32-bit size, so 8 bytes.
    return new FrameHeader(scratch.readInt(), scratch.readUnsignedIntLE(), false);
  }

  // Same as the two-argument constructor but without the non-negative check.
  public FrameHeader(int size, long timestamp, boolean unchecked) {
    this.size = size;
    this.timestamp = timestamp;
  }
}

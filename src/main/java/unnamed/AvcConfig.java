/*
 * Parses an AVC decoder configuration record from a ByteReader into an immutable value. The parser
 * skips the four leading header bytes, then reads the NAL length size and the SPS and PPS units.
 * Each unit is copied with a start-code prefix, with all SPS units first and then all PPS units.
 * If any SPS is present, the first one is parsed for frame size, the check values, pixel aspect
 * ratio and a codec string. Array reads that run past the data are rethrown as MediaException.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Parsed AVC decoder configuration data.
 */
public final class AvcConfig {
  public final ArrayList<byte[]> nalUnits;
  public final int nalLengthSize;
  public final int frameWidthMbs;
  public final int frameHeightMbs;
  public final int width;
  public final int height;
  public final int checkLeft;
  public final int checkTop;
  public final int checkRight;
  public final int checkBottom;
  public final float pixelAspectRatio;
  public final String codecs;

  public AvcConfig(
      ArrayList<byte[]> nalUnits,
      int nalLengthSize,
      int frameWidthMbs,
      int frameHeightMbs,
      int width,
      int height,
      int checkLeft,
      int checkTop,
      int checkRight,
      int checkBottom,
      float pixelAspectRatio,
      String codecs) {
    this.nalUnits = nalUnits;
    this.nalLengthSize = nalLengthSize;
    this.frameWidthMbs = frameWidthMbs;
    this.frameHeightMbs = frameHeightMbs;
    this.width = width;
    this.height = height;
    this.checkLeft = checkLeft;
    this.checkTop = checkTop;
    this.checkRight = checkRight;
    this.checkBottom = checkBottom;
    this.pixelAspectRatio = pixelAspectRatio;
    this.codecs = codecs;
  }

  public static AvcConfig parseAvcConfig(ByteReader source) throws MediaException {
    try {
      // Skip the first four header bytes.
      source.skipBytes(4);

      // The low two bits hold the length size minus one, so a byte of 0xFF gives 3 + 1 = 4; a size
      // of 3 is rejected with an IllegalStateException, which the catch below does not convert.
      int length = (source.readUnsignedByte() & 0x03) + 1;
      if (length == 3) {
        throw new IllegalStateException();
      }
      ArrayList<byte[]> nalUnits = new ArrayList<>();
      // Only the low five bits carry the SPS count, while the PPS count below uses the whole byte.
      int numSps = source.readUnsignedByte() & 0x1F;
      for (int i = 0; i < numSps; i++) {
        int nalUnitLength = source.readUnsignedShort();
        // The offset is captured before skipping so the copy reads the unit's bytes from the
        // backing array once the reader has moved past them.
        int nalUnitOffset = source.position;
        source.skipBytes(nalUnitLength);
        byte[] data = source.data;
        // Prefix each unit with the start code.
        byte[] nalUnit = new byte[nalUnitLength + 4];
        System.arraycopy(CodecUtil.NAL_START_CODE, 0, nalUnit, 0, 4);
        System.arraycopy(data, nalUnitOffset, nalUnit, 4, nalUnitLength);
        nalUnits.add(nalUnit);
      }
      int numPps = source.readUnsignedByte();
      for (int i = 0; i < numPps; i++) {
        int nalUnitLength = source.readUnsignedShort();
        int nalUnitOffset = source.position;
        source.skipBytes(nalUnitLength);
        byte[] data = source.data;
        byte[] nalUnit = new byte[nalUnitLength + 4];
        System.arraycopy(CodecUtil.NAL_START_CODE, 0, nalUnit, 0, 4);
        System.arraycopy(data, nalUnitOffset, nalUnit, 4, nalUnitLength);
        nalUnits.add(nalUnit);
      }

      // These defaults remain when there is no SPS, leaving the dimensions at -1 and codecs null.
      int width = -1;
      int height = -1;
      int checkLeft = -1;
      int checkTop = -1;
      int checkRight = -1;
      int checkBottom = 16;
      String codecs = null;
      int frameWidthMbs = -1;
      int frameHeightMbs = -1;
      float pixelAspectRatio = 1;

      if (numSps > 0) {
        byte[] sps = nalUnits.get(0);
        // Parsing starts at offset 4 to pass over the start code that was just prepended to the
        // unit.
        SpsData parsedSps = StringUtils3.parseSps(4, sps.length, nalUnits.get(0));

        frameWidthMbs = parsedSps.frameWidthMbs;
        frameHeightMbs = parsedSps.frameHeightMbs;
        // The SPS result stores both dimensions minus 8, so 8 is added back; a stored 1912 becomes
        // a width of 1920.
        width = parsedSps.widthMinus8 + 8;
        height = parsedSps.heightMinus8 + 8;
        checkLeft = parsedSps.checkLeft;
        checkTop = parsedSps.checkTop;
        checkRight = parsedSps.checkRight;
        checkBottom = parsedSps.checkBottom;
        pixelAspectRatio = parsedSps.pixelAspectRatio;

        // Each of the three SPS bytes is written as two uppercase hex digits; for example, profile
        // 100, flags 0 and level 31 give "avc1.64001F".
        codecs =
            String.format(
                "avc1.%02X%02X%02X",
                parsedSps.profileIdc,
                parsedSps.constraintFlags,
                parsedSps.levelIdc);
      }

      return new AvcConfig(
              nalUnits,
              length,
              frameWidthMbs,
              frameHeightMbs,
              width,
              height,
              checkLeft,
              checkTop,
              checkRight,
              checkBottom,
              pixelAspectRatio,
              codecs);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw MediaException.create(e, "Error parsing AVC config");
    }
  }
}

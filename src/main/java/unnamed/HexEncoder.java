/*
 * Turns bytes into text, two characters per byte, using a 16-character alphabet. The constructor
 * builds a 512-entry lookup table once, so encoding a byte needs no shifting or masking beyond the
 * sign fix.
 */
package unnamed;

import java.io.IOException;

public final class HexEncoder extends TextEncoder {
   // First 256 entries hold the high nibble character, the next 256 the low nibble character.
   public final char[] hexChars = new char[512];

   public HexEncoder(CharAlphabet base) {
      super(base, null);
      char[] chars = base.chars;
      // An alphabet with other than 16 characters is rejected, since each nibble indexes it
      // directly.
      AppHelper.checkArgument(chars.length == 16);

      for(int i = 0; i < 256; ++i) {
         char[] table = this.hexChars;
         // For i = 0xAB, table[171] = chars[10] and table[427] = chars[11].
         table[i] = chars[i >>> 4];
         table[i | 256] = chars[i & 15];
      }

   }

   @Override
   public final void encodeBytes(StringBuilder target, byte[] bytes, int length) throws IOException {
      // length must lie within bytes; only the first length bytes are encoded.
      AppHelper.checkPositionIndexes(0, length, bytes.length);
      int index = 0;

      while(index < length) {
         // Masking with 255 turns negative bytes into the range 0 to 255 before table lookup.
         int value = bytes[index] & 255;
         target.append(this.hexChars[value]);
         target.append(this.hexChars[value | 256]);
         ++index;
      }

   }
}

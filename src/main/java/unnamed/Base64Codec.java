/*
 * Encodes bytes as Base64 text with a caller-supplied 64-character alphabet and '=' padding. Full
 * three-byte groups are encoded in a loop, and any one or two trailing bytes go to the inherited
 * partial encoder.
 */
package unnamed;

import java.io.IOException;

public final class Base64Codec extends TextCodec {
    public Base64Codec(String name, String alphabetChars) {
        super(new CodecAlphabet(name, alphabetChars.toCharArray()), '=');
        AppHelper.requireTrue(alphabetChars.length() == 64);
    }

    @Override
    public final void encode(StringBuilder output, byte[] bytes, int position) throws IOException {
        AppHelper.checkPositionIndexes(0, position, bytes.length);
        // Only the first position bytes are encoded, consumed three at a time while at least three
        // remain.
        int i = 0;
        int remaining = position;
        while (remaining >= 3) {
            // Packs three bytes into 24 bits: 0x4D 0x61 0x6E gives 0x4D616E, which splits into the
            // 6-bit indexes 19, 22, 5 and 46.
            int readInt = ((bytes[i] & 255) << 16) | ((bytes[i + 1] & 255) << 8) | (bytes[i + 2] & 255);
            int first = readInt >>> 18;
            char[] table = alphabet.encodeTable;
            char[] table2 = alphabet.encodeTable;
            output.append(table[first]);
            output.append(table2[(readInt >>> 12) & 63]);
            output.append(table2[(readInt >>> 6) & 63]);
            output.append(table2[readInt & 63]);
            i += 3;
            remaining -= 3;
        }
        if (i < position) {
            encodePartial(output, bytes, i, position - i);
        }
    }
}

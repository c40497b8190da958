package unnamed;

import java.io.IOException;

/**
 * Encodes bytes as text in an alphabet of 2^n characters, a chunk of bytes at a time; a last,
 * shorter chunk is filled up with the padding character.
 */
public class TextCodec {
    public final CodecAlphabet alphabet;
    public final char paddingChar;

    public TextCodec(CodecAlphabet alphabet, char paddingChar) {
        this.alphabet = alphabet;
        this.paddingChar = paddingChar;
    }

    /** Appends the encoding of bytes 0 up to (not including) position to output. */
    public void encode(StringBuilder output, byte[] bytes, int position) throws IOException {
        AppHelper.checkPositionIndexes(0, position, bytes.length);
        for (int i = 0; i < position; i += this.alphabet.bytesPerChunk) {
            encodePartial(output, bytes, i, Math.min(this.alphabet.bytesPerChunk, position - i));
        }
    }

    /** Appends the encoding of one chunk of at most bytesPerChunk bytes, padded to a whole chunk. */
    public void encodePartial(StringBuilder output, byte[] bytes, int offset, int length) throws IOException {
        AppHelper.checkPositionIndexes(offset, offset + length, bytes.length);
        AppHelper.requireTrue(length <= this.alphabet.bytesPerChunk);
        long bitBuffer = 0;
        for (int i = 0; i < length; ++i) {
            bitBuffer |= bytes[offset + i] & 0xFF;
            bitBuffer <<= 8;
        }
        int bitOffset = (length + 1) * 8 - this.alphabet.bitsPerChar;
        int bitsProcessed = 0;
        while (bitsProcessed < length * 8) {
            int charIndex = (int) (bitBuffer >>> (bitOffset - bitsProcessed)) & this.alphabet.mask;
            output.append(this.alphabet.encodeTable[charIndex]);
            bitsProcessed += this.alphabet.bitsPerChar;
        }
        while (bitsProcessed < this.alphabet.bytesPerChunk * 8) {
            output.append(this.paddingChar);
            bitsProcessed += this.alphabet.bitsPerChar;
        }
    }
}

package unnamed;

/**
 * The characters of a base-2^n encoding (base 16, 32 or 64), with how many bits each character
 * stands for and how bytes and characters group into chunks.
 */
public final class CodecAlphabet {
    public final String name;
    public final char[] encodeTable;
    public final int mask;
    public final int bitsPerChar;
    public final int charsPerChunk;
    public final int bytesPerChunk;

    public CodecAlphabet(String name, char[] chars) {
        this.name = name;
        this.encodeTable = chars;
        // The table length must be a power of two: 64 characters give 6 bits each.
        AppHelper.requireTrue(Integer.bitCount(chars.length) == 1);
        this.bitsPerChar = Integer.numberOfTrailingZeros(chars.length);
        int zeroesInBitsPerChar = Integer.numberOfTrailingZeros(this.bitsPerChar);
        this.charsPerChunk = 1 << (3 - zeroesInBitsPerChar);
        this.bytesPerChunk = this.bitsPerChar >> zeroesInBitsPerChar;
        this.mask = chars.length - 1;
    }

    @Override
    public String toString() {
        return this.name;
    }
}

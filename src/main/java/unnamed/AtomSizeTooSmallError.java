/*
 * Describes a box whose declared size is smaller than its minimum header size, keeping the type,
 * size and minimum for a readable message. The kind field, fixed by which constructor runs,
 * chooses between that message and the default Object text.
 */
package unnamed;

public final class AtomSizeTooSmallError implements Extractor3
{
    /**
     * 0 when built with the three-value constructor, 1 when built with no arguments.
     */
    public final int kind;
    public int type;
    public long size;
    public int minHeaderSize;

    public AtomSizeTooSmallError(int type, long size, int minHeaderSize)
    {
        kind = 0;
        this.type = type;
        this.size = size;
        this.minHeaderSize = minHeaderSize;
    }

    public final String toString()
    {
        switch (kind)
        {
            case (0):
                // The type is printed as a four-character code through LogTags.
                return "AtomSizeTooSmall{type=" + LogTags.fourCcToString(type) + ", size=" + size + ", minHeaderSize=" + minHeaderSize + "}";
            default:
                break;
        }
        return super.toString();
    }

    public AtomSizeTooSmallError()
    {
        kind = 1;
    }
}

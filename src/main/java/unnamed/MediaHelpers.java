package unnamed;

/** Keys of the media classes' bundled fields. */
public final class MediaHelpers {
    /** The key under which field number index is stored in a bundle: the number in base 36. */
    public static String keyForIndex(int index) {
        return LogTags.fieldKey(index);
    }
}

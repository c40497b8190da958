package unnamed;

/** Keys of the player classes' bundled fields. */
public final class PlayerUtil {
    /** The key under which field number index is stored in a bundle: the number in base 36. */
    public static String fieldKey(int index) {
        return LogTags.fieldKey(index);
    }
}

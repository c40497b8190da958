package unnamed;

/** joinToString under the name some callers use: ListUtils.joinToString. */
public final class ListUtil {
    private ListUtil() {
    }

    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Callback transform, int mask) {
        return ListUtils.joinToString(iterable, separator, prefix, postfix, transform, mask);
    }
}

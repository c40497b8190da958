package unnamed;

import java.util.List;

/** ListUtils' joinToString and toList under the name some callers use. */
public final class QuadSigner {
    private QuadSigner() {
    }

    public static List toList(Iterable iterable) {
        return ListUtils.toList(iterable);
    }

    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Callback transform, int mask) {
        return ListUtils.joinToString(iterable, separator, prefix, postfix, transform, mask);
    }
}

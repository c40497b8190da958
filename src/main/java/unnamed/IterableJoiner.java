/*
 * R0 passes each argument unchanged, defaults included, and returns ListUtils.joinToString's
 * result.
 */
package unnamed;

/**
 * ListUtils.joinToString under the name some callers use.
 */
public final class IterableJoiner {

    private IterableJoiner() {
    }

    public static String R0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Callback transform, int defaults) {
        return ListUtils.joinToString(iterable, separator, prefix, postfix, transform, defaults);
    }
}

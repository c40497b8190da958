/*
 * Singleton marker value: every NullSentinel equals any other and hashes to 0. Loading the class
 * also calls Bundles.keyOf for 0, 1 and 2.
 */
package unnamed;

public final class NullSentinel {
    public static final NullSentinel INSTANCE = new NullSentinel();

    static {
        Bundles.keyOf(0);
        Bundles.keyOf(1);
        Bundles.keyOf(2);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NullSentinel)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return 0;
    }
}

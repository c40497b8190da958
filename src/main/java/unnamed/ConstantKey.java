/*
 * Loading this class runs CommonUtils.checkAll and two Bundles.keyOf calls once; equals is true
 * for the same instance and false for any non-ConstantKey.
 */
package unnamed;

public final class ConstantKey {

    static {
        CommonUtils.checkAll(0, 1, 2, 3, 4);
        Bundles.keyOf(5);
        Bundles.keyOf(6);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ConstantKey) throw null;
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}

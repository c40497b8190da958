/*
 * Immutable pair of source and target strings, with equality, hash and text all covering both
 * fields.
 */
package unnamed;

public final class Turn {
    public final String source;
    public final String target;

    public Turn(final String source, final String target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Turn) {
            final Turn turn = (Turn)o;
            // Both fields must be non-null, because equals and hashCode call methods on them.
            if (this.source.equals(turn.source)) {
                if (this.target.equals(turn.target)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with multiplier 31, so equal turns always hash equally.
        return this.source.hashCode() * 31 + this.target.hashCode();
    }

    @Override
    public final String toString() {
        return CommonUtils.concat5("Turn(source=", this.source, ", target=", this.target, ")");
    }

}

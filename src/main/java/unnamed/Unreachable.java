/*
 * An exception type whose identity is its one detail string: equality and the hash use only
 * detail, and toString renders it as Unreachable(detail=...).
 */
package unnamed;

public final class Unreachable extends TranslateException {

    public final String detail;

    public Unreachable(String string) {
        this.detail = string;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof Unreachable) {
                Unreachable unreachable = (Unreachable) object;
                // Matches any Unreachable with an equal detail; a null detail on this side would
                // throw here.
                if (this.detail.equals(unreachable.detail)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses only detail, matching equals, so inherited exception state plays no part.
        return this.detail.hashCode();
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("Unreachable(detail=");
        stringBuilder.append(this.detail);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}

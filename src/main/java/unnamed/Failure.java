/*
 * Wraps a Throwable as a serializable value: two wrappers are equal when StringUtils3.areEqual
 * accepts their errors, the hash is the error's own hash, and the text form is Failure(error).
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {
    public final Throwable error;

    public Failure(Throwable th) {
        this.error = th;
    }

    public final boolean equals(Object other) {
        if (other instanceof Failure) {
            Throwable error = ((Failure) other).error;
            if (StringUtils3.areEqual(this.error, error)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        return this.error.hashCode();
    }

    public final String toString() {
        return "Failure(" + this.error + ")";
    }
}

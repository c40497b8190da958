package unnamed;

/**
 * A boxed outcome: value is either the result itself or a Failure that holds the error.
 */
public final class Results {
    public final Object value;

    public Results(Object value) {
        this.value = value;
    }

    /**
     * The error of an outcome that failed, else null.
     */
    public static Throwable exceptionOrNull(Object value) {
        if (value instanceof Failure) {
            return ((Failure) value).error;
        }
        return null;
    }

    public final boolean equals(Object other) {
        return other instanceof Results && java.util.Objects.equals(this.value, ((Results) other).value);
    }

    public final int hashCode() {
        Object value = this.value;
        return value == null ? 0 : value.hashCode();
    }

    public final String toString() {
        Object value = this.value;
        return value instanceof Failure ? value.toString() : "Success(" + value + ")";
    }
}

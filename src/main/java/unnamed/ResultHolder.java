package unnamed;

/**
 * A mutable cell for one value, shared between a method and the callbacks it creates.
 */
public final class ResultHolder implements java.io.Serializable {
    public Object value;

    public String toString() {
        return String.valueOf(this.value);
    }
}

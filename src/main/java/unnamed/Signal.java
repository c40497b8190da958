package unnamed;

/**
 * A player event carrying only its code.
 */
public final class Signal {
    public final int code;

    public Signal(int code) {
        this.code = code;
    }
}

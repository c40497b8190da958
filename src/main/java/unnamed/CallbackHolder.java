/*
 * Holds one Callback in a final field so it can be passed around.
 */
package unnamed;

public final class CallbackHolder {

    public final Callback callback;

    public CallbackHolder(Callback callback) {
        this.callback = callback;
    }
}

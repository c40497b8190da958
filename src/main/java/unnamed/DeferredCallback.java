/*
 * Holds a callback and an integer so the callback can run later as a Runnable, for example when
 * posted to a queue, and passes the boxed integer to it when run.
 */
package unnamed;

public final class DeferredCallback implements Runnable {
    public final int mode;
    public final Callback callback;
    public final int value;

    public DeferredCallback(Callback callback2, int value2, int mode2) {
        this.mode = mode2;
        this.callback = callback2;
        this.value = value2;
    }

    @Override
    public final void run() {
        // Every mode value reaches the same invoke call, so mode does not change what run does.
        switch (this.mode) {
            case 0:
                this.callback.invoke(Integer.valueOf(this.value));
                return;
            default:
                this.callback.invoke(Integer.valueOf(this.value));
                return;
        }
    }
}

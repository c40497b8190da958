package unnamed;

/** Runs a function of no arguments, for a Handler. */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Task2 callback;

    public CallbackRunnable(int kind, Task2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.invoke();
    }
}

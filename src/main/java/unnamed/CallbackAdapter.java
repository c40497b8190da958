package unnamed;

/**
 * Ends a job with its caller's callback. Kind 7 (a Task2): channels sent to a manual list were
 * saved, so the callback hears that all went well. Kind 9 (a Callback): a profile's guides were
 * loaded; the argument (the last error, or null) is not needed, and the action is run.
 */
public final class CallbackAdapter implements Task2, Callback {
    public final int kind;
    public final Object callback;

    public CallbackAdapter(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        ((Callback) this.callback).onResult(null);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object error) {
        ((Action) this.callback).invoke();
        return Unit.INSTANCE;
    }
}

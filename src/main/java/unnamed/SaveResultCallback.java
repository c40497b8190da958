package unnamed;

/**
 * Run once an edited channel is saved to its manual list (kind 1): hands the edited channel to the
 * callback as a successful result.
 */
public final class SaveResultCallback implements Task2 {
    public final Callback callback;
    public final KtObjectRef edited;
    public final int kind;

    public SaveResultCallback(Callback callback, KtObjectRef edited, int kind) {
        this.callback = callback;
        this.edited = edited;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke(new Results(this.edited.element));
        return Unit.INSTANCE;
    }
}

package unnamed;

/**
 * The delay picker's two buttons: kind 0 "换声音源" calls onSource, kind 1 "恢复原声" calls
 * onRestore.
 */
public final class DelayPickerAction implements Task2 {
    public final DelayPicker picker;
    public final int kind;

    public DelayPickerAction(DelayPicker picker, int kind) {
        this.picker = picker;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        Task2 listener = kind == 0 ? picker.onSource : picker.onRestore;
        if (listener != null) {
            listener.invoke();
        }
        return Unit.INSTANCE;
    }
}

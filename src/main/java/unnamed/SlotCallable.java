package unnamed;

public final class SlotCallable implements Task2 {
    public final int kind;
    public final DelayPicker owner;

    public SlotCallable(DelayPicker delayPicker, int n) {
        this.kind = n;
        this.owner = delayPicker;
    }

    /**
     * Kind 0 runs onSource and any other kind runs onRestore. The callback is read at call time.
     * The result is Unit.INSTANCE only if the callback existed, else null.
     */
    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = null;
        DelayPicker owner = this.owner;
        switch (kind) {
            case 0: {
                Task2 onSource = owner.onSource;
                if (onSource != null) {
                    onSource.invoke();
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
            default: {
                Task2 onRestore = owner.onRestore;
                if (onRestore != null) {
                    onRestore.invoke();
                    unit = Unit.INSTANCE;
                }
                return unit;
            }
        }
    }
}

package unnamed;

/**
 * What a yes in a confirm dialog of the TV screen runs, chosen by kind: 26 clears the catch-up
 * rules of a profile, 27 runs a waiting action.
 */
public final class SimpleCallback implements Task2 {
    public final int kind;
    public final Object target;

    public SimpleCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 26:
                ((CatchupRules) this.target).clear();
                return Unit.INSTANCE;
            default:
                return ((PendingPrompt) this.target).action.invoke();
        }
    }
}

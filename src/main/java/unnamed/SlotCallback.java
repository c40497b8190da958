package unnamed;

/** Run once the slots' lists have been read again: the refresh is over and the views show them. */
public final class SlotCallback implements Action {
    public final int kind;
    public final java.util.List slots;

    public SlotCallback(int kind, java.util.List slots) {
        this.kind = kind;
        this.slots = slots;
    }

    @Override
    public Object invoke() {
        AppState.setRefreshing(false);
        return Unit.INSTANCE;
    }
}

package unnamed;

/** Run when a slot's guide has been loaded again: the views recompute what is on now and next. */
public final class ConditionTask implements Action {
    public final int kind;

    public ConditionTask(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        AppState.notifyListeners(MainSection.EPG);
        return Unit.INSTANCE;
    }
}

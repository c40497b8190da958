package unnamed;

/** Run once a profile's slot has its guide loaded again (after its guide URL changed): the views recompute what is on. */
public final class ReloadCallback implements Action {
    public final String id;
    public final int kind;

    public ReloadCallback(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        AppState.notifyListeners(MainSection.EPG);
        return Unit.INSTANCE;
    }
}

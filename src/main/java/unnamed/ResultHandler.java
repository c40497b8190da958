package unnamed;

/** Ends a queued refresh of a loaded profile: the next one in the queue may start. */
public final class ResultHandler implements Action {
    public final int kind;

    public ResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        AppState.fetchInProgress = false;
        AppState.INSTANCE.processRequestQueue();
        return Unit.INSTANCE;
    }
}

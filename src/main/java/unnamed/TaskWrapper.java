package unnamed;

/** Runs a queued guide request once its profile has been updated (kind 8). */
public final class TaskWrapper implements Action {
    public final int kind;
    public final FetchRequest request;

    public TaskWrapper(int kind, FetchRequest request) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        this.request.start();
        return Unit.INSTANCE;
    }
}

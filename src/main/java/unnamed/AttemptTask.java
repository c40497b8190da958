package unnamed;

/**
 * DeferredAction under the name some callers use; kind 0 uploads the saved crash reports, this
 * being attempt number attempt.
 */
public final class AttemptTask implements Task2 {
    public final DeferredAction action;

    public AttemptTask(int attempt, int kind) {
        this.action = new DeferredAction(attempt, kind);
    }

    @Override
    public final Object invoke() {
        return this.action.invoke();
    }
}

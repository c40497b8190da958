package unnamed;

/**
 * Gets the outcome of a profile's refresh. A failure is reported (when notifyDone is set) as the
 * status text beside the profiles; then done ends the refresh.
 */
public final class ProfileLoadCallback implements Callback {
    public final String profileId;
    public final boolean notifyDone;
    public final Action done;

    public ProfileLoadCallback(String profileId, boolean notifyDone, Action done) {
        this.profileId = profileId;
        this.notifyDone = notifyDone;
        this.done = done;
    }

    @Override
    public Object invoke(Object result) {
        Object value = result instanceof Results ? ((Results) result).value : result;
        Throwable error = Results.exceptionOrNull(value);
        if (error != null && this.notifyDone) {
            AppState.statusText = error.getMessage();
            AppState.notifyChanged(MainSection.PROFILES);
        }
        this.done.invoke();
        return Unit.INSTANCE;
    }
}

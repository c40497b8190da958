package unnamed;

/** Ends a profile's refresh: it is no longer marked as updating, the views hear of it, then next runs (when given). */
public final class ProfileUpdateDone implements Action {
    public final int kind;
    public final Action next;
    public final String profileId;

    public ProfileUpdateDone(int kind, Action next, String profileId) {
        this.kind = kind;
        this.next = next;
        this.profileId = profileId;
    }

    @Override
    public Object invoke() {
        AppState.blockedSet.remove(this.profileId);
        AppState.notifyChanged(MainSection.PROFILES);
        if (this.next != null) {
            this.next.invoke();
        }
        return Unit.INSTANCE;
    }
}

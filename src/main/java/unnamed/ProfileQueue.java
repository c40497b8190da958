package unnamed;

/** Refreshes the profiles of a list one after the other: each run refreshes the one at position, then the next. */
public final class ProfileQueue implements Action {
    public final int kind;
    public final java.util.List ids;
    public final int position;

    public ProfileQueue(int kind, java.util.List ids, int position) {
        this.kind = kind;
        this.ids = ids;
        this.position = position;
    }

    @Override
    public Object invoke() {
        if (this.position < this.ids.size()) {
            AppState.refreshProfile(AppState.INSTANCE, (String) this.ids.get(this.position),
                    new ProfileQueue(this.kind, this.ids, this.position + 1), 2);
        }
        return Unit.INSTANCE;
    }
}

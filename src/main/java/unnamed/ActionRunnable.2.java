package unnamed;

import android.app.Activity;

public final class ActionRunnable implements Supplier {
    public final int kind;
    public final ProfilesView view;

    /**
     * kind selects the branch in get.
     */
    public ActionRunnable(ProfilesView profilesView, int i) {
        this.kind = i;
        this.view = profilesView;
    }

    @Override // unnamed.Supplier
    public final Object get() {
        // Kinds 3 and 4 and all other values refresh with 6, 4 and 2 respectively. Kind 2 runs the
        // prepared action only when prepare returns one. Every branch returns Unit.INSTANCE.
        int i = this.kind;
        ProfilesView profilesView = this.view;
        switch (i) {
            case 0:
                Objects.openFrom(profilesView.activity);
                return Unit.INSTANCE;
            case 1:
                ActivityActions.run(profilesView.activity);
                return Unit.INSTANCE;
            case 2: {
                Activity activity = profilesView.activity;
                ActivityCallback callback = new ActivityCallback(activity, 1);
                Supplier action = ActivityActions.prepare(activity, callback);
                if (action != null) {
                    action.get();
                }
                return Unit.INSTANCE;
            }
            case 3:
                ProfilesView.refresh(profilesView, null, 6);
                return Unit.INSTANCE;
            case 4:
                ProfilesView.refresh(profilesView, null, 4);
                return Unit.INSTANCE;
            default:
                ProfilesView.refresh(profilesView, null, 2);
                return Unit.INSTANCE;
        }
    }
}

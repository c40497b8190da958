package unnamed;

import io.dalvitor.TvActivity;

/**
 * Saves the text typed on the TV's profile screen for a subscription's address (kind 3) or its
 * extra request headers (kind 2, one "key=value" or "key: value" a line), then redraws the
 * screen. A new address also starts an update of the profile.
 */
public final class ProfileFieldAction implements Callback {
    /** Profile.copy's mask that keeps every field. */
    private static final int KEEP_ALL = 33554430;

    public final Profile profile;
    public final TvActivity activity;
    public final int kind;

    public ProfileFieldAction(Profile profile, TvActivity activity, int kind) {
        this.profile = profile;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        String text = StringUtils.trim((String) arg).toString();
        if (kind == 3) {
            if (text.isEmpty() || text.equals(profile.address)) {
                return Unit.INSTANCE;
            }
            AppState.updateProfile2(profile.id, old -> Profile.copy((Profile) old, null, text, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, KEEP_ALL & ~8));
            ChannelStore.refresh(ChannelStore.INSTANCE, profile.id, null, 10);
        } else {
            AppState.updateProfile2(profile.id, old -> Profile.copy((Profile) old, null, null, false, null, null, null, text, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, KEEP_ALL & ~256));
        }
        activity.refreshScreen();
        return Unit.INSTANCE;
    }
}

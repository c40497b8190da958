package unnamed;

/**
 * Saves the text typed for one field of a profile on the TV's profile screen: 14 the name, 13 the
 * guide address, 15 the User-Agent, 12 the Referer. The text is trimmed; an empty name is
 * ignored.
 */
public final class ProfileFieldEditor implements Callback {
    /** Profile.copy's mask that keeps every field. */
    private static final int KEEP_ALL = 33554430;

    public final Profile profile;
    public final int field;

    public ProfileFieldEditor(Profile profile, int field) {
        this.profile = profile;
        this.field = field;
    }

    @Override
    public final Object invoke(Object arg) {
        String text = StringUtils.trim((String) arg).toString();
        int field = this.field;
        if (field == 14 && text.isEmpty()) {
            return Unit.INSTANCE;
        }
        AppState.updateProfile2(profile.id, old -> {
            Profile p = (Profile) old;
            switch (field) {
                case 14:
                    return Profile.copy(p, text, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, KEEP_ALL & ~2);
                case 13:
                    return Profile.copy(p, null, null, false, text, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, KEEP_ALL & ~32);
                case 15:
                    return Profile.copy(p, null, null, false, null, text, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, KEEP_ALL & ~64);
                default:
                    return Profile.copy(p, null, null, false, null, null, text, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, KEEP_ALL & ~128);
            }
        });
        return Unit.INSTANCE;
    }
}

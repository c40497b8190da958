package unnamed;

/**
 * The new version of a profile. Kind 0 puts the given profile in its place; kind 2 takes the
 * given profile's name (a list sent again under the same id keeps everything else).
 */
public final class ProfileUpdater implements Transform {
    public final Profile profile;
    public final int kind;

    public ProfileUpdater(Profile profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object o) {
        if (this.kind == 0) {
            return this.profile;
        }
        Profile old = (Profile) o;
        return Profile.copy(old, this.profile.name, null, false, null, null, null, null, 0L, null, 0, 0, 0, false, false,
                0, 0, null, false, null, null, null, false, false, 33554428);
    }
}

package unnamed;

/** The licence of one source (profile): the profile may be played while Profile.isActive holds. */
public final class SourceLicense {
    public final Profile profile;

    public SourceLicense(Profile profile) {
        this.profile = profile;
    }

    public final boolean isValid() {
        return profile.isActive();
    }
}

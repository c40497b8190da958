package unnamed;

/** Finds the licence of the source that a playback id or address belongs to. */
public final class Subscriptions {
    private Subscriptions() {
    }

    /** The licence of the profile with this id or address, or null when no profile has it. */
    public static SourceLicense forSource(String source) {
        if (source == null) {
            return null;
        }
        Iterable profiles = AppState.profiles;
        for (Object item : profiles) {
            Profile profile = (Profile) item;
            if (source.equals(profile.id) || source.equals(profile.address)) {
                return new SourceLicense(profile);
            }
        }
        return null;
    }
}

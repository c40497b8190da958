package unnamed;

/** Gets the loaded profile's list read again from its file, and shows it while that profile is still the loaded one. */
public class ProfileFileCallback implements Callback {
    public final String profileId;
    public final int kind;

    public ProfileFileCallback(String profileId, int kind) {
        this.profileId = profileId;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object result) {
        Object value = ((Results) result).value;
        if (value instanceof ItemSpec && StringUtils3.areEqual(this.profileId, AppState.activeSourceId)) {
            AppState.INSTANCE.applyPlaylist((ItemSpec) value);
        }
        return Unit.INSTANCE;
    }
}

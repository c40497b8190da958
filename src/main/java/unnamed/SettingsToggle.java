package unnamed;

/**
 * The switches of the channel list and audio-video mix settings, chosen by kind: 27 shows
 * favourites of profiles not enabled, 28 remembers the sound source, 29 aligns it by itself. Made
 * with a settings view, it gives the label of a bottom bar tab instead.
 */
public final class SettingsToggle implements Callback {
    public final int kind;
    public final SettingsView host;

    public SettingsToggle(int kind) {
        this.kind = kind;
        this.host = null;
    }

    public SettingsToggle(SettingsView host) {
        this.kind = -1;
        this.host = host;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case -1:
                return SettingsView.categories().get((String) value);
            case 27:
                AppState.setFavoritesWideMode((Boolean) value);
                return Unit.INSTANCE;
            case 28:
                CommonUtils.putBoolean("avMixRemember", (Boolean) value);
                return Unit.INSTANCE;
            default:
                CommonUtils.putBoolean("avMixAutoAlign", (Boolean) value);
                return Unit.INSTANCE;
        }
    }
}

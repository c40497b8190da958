package unnamed;

public final class ConfigHolder {

    public final Player config;

    /**
     * Holds the player passed in. Only that argument is kept.
     */
    public ConfigHolder(Player player, PlaybackConfig playbackConfig2) {
        this.config = player;
    }
}

/*
 * Holds an AudioOutput reference; the second constructor argument is not stored.
 */
package unnamed;

public final class ConfigHolder {

    public final AudioOutput config;

    public ConfigHolder(AudioOutput player, OutputConfig playbackConfig2) {
        this.config = player;
    }
}

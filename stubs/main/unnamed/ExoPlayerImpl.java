// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

/**
 * The player as ExoMediaPlayer names it; the stand-in player core is SourceConfig.
 */
public final class ExoPlayerImpl extends SourceConfig {

    public ExoPlayerImpl(PlayerHolder builder) {
        super(builder);
    }
}

package unnamed;

/**
 * The player as ExoMediaPlayer names it; the stand-in player core is SourceConfig.
 */
public final class ExoPlayerImpl extends SourceConfig {

    public ExoPlayerImpl(PlayerHolder builder) {
        super(builder);
    }
}

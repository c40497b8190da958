package unnamed;

/** The decoder asks to be replaced by ExoPlayer for this stream. */
public final class ModeEvent extends BaseKey {
}

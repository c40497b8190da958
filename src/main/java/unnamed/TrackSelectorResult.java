package unnamed;

/**
 * What a track selection produced: per renderer its configuration (null for a disabled renderer)
 * and its selection, the resulting tracks (videoSize) and the selector's own info.
 */
public final class TrackSelectorResult {
    public final int length;
    public final Object[] rendererConfigurations;
    public final PlaybackControl[] selections;
    public final Tracks tracks;
    public final Object info;

    public TrackSelectorResult(Object[] rendererConfigurations, PlaybackControl[] selections, Tracks videoSize, Object info) {
        if (rendererConfigurations.length != selections.length) {
            throw new IllegalArgumentException();
        }
        this.rendererConfigurations = rendererConfigurations;
        this.selections = (PlaybackControl[]) selections.clone();
        this.tracks = videoSize;
        this.info = info;
        this.length = rendererConfigurations.length;
    }
}

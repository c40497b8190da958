package unnamed;

/**
 * The extractors factory given to the media source factory: every container format is tried, with
 * constant-bitrate seeking where a stream has no index.
 */
public class ExtractorsFactory {
    public boolean constantBitrateSeekingEnabled;

    public ExtractorsFactory() {
        this.constantBitrateSeekingEnabled = true;
    }
}

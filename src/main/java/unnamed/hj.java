package unnamed;

/**
 * The extractors factory given to the media source factory: every container format is tried, with
 * constant-bitrate seeking where a stream has no index.
 */
public class hj {
    public boolean constantBitrateSeekingEnabled;

    public hj() {
        this.constantBitrateSeekingEnabled = true;
    }
}

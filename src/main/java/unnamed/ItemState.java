/*
 * Mutable holder of four untyped references and an enabled flag; the no-argument constructor fills
 * them with empty strings, the other stores an extractor, format, timestamp adjuster and track
 * source.
 */
package unnamed;

public final class ItemState {
    public static final TimestampHolder EMPTY = new TimestampHolder(0);
    public Object source;
    public Object target;
    public Object owner;
    public Object extra;
    public boolean enabled;

    public ItemState() {
        this.source = "";
        this.target = "";
        this.owner = "";
        this.extra = "";
        this.enabled = false;
    }

    public ItemState(ContainerExtractor extractor2, Format format, TimestampAdjuster timestampAdjuster, TrackSource trackSource, boolean enabled) {
        this.source = extractor2;
        this.target = format;
        this.owner = timestampAdjuster;
        this.extra = trackSource;
        this.enabled = enabled;
    }
}

package unnamed;

/**
 * A track of a picture renderer as the track selection weighs it: eligible when the renderer
 * supports its format (options allow nothing beyond that), and a larger picture is preferred.
 */
public final class Sample extends TrackSlot implements Comparable {
    public final boolean formatSupported;
    public final int pixelCount;

    public Sample(int rendererIndex, TrackGroup trackGroup, int trackIndex, PlaybackOptions options, int support) {
        super(rendererIndex, new FormatGroup(trackGroup.formats), trackIndex);
        this.formatSupported = TrackRenderer.n(support, false);
        int width = this.format.width;
        int height = this.format.height;
        // -1 when either dimension is unknown.
        this.pixelCount = width != -1 && height != -1 ? width * height : -1;
    }

    @Override
    public final int getPriority() {
        return this.formatSupported ? 1 : 0;
    }

    @Override
    public final boolean canMerge(TrackSlot trackSlot) {
        return false;
    }

    @Override
    public final int compareTo(Object obj) {
        return Integer.compare(this.pixelCount, ((Sample) obj).pixelCount);
    }
}

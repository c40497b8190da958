/*
 * Immutable holder for window info, period info and an index, which is taken from the
 * rendererIndex argument.
 */
package unnamed;

public final class TrackPosition {
    public final VideoRenderer windowInfo;
    public final CodecAdapter periodInfo;
    public final int windowIndex;

    public TrackPosition(VideoRenderer windowInfo, CodecAdapter periodInfo, int rendererIndex, long positionUs) {
        this.windowInfo = windowInfo;
        this.periodInfo = periodInfo;
        this.windowIndex = rendererIndex;
    }
}

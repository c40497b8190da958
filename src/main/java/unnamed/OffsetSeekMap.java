/*
 * Forwards to a delegate but answers getSeekPoints from source, adding offsets.startPosition to
 * both positions and keeping both times.
 */
package unnamed;

public final class OffsetSeekMap extends ForwardingStream {
    public final SeekableSource source;
    public final Playback offsets;

    @Override
    public final SeekPair getSeekPoints(long j) {
        SeekPair resolve = this.source.getSeekPoints(j);
        // A position of 100 with startPosition 4000 becomes 4100.
        return new SeekPair(new TimePosition(resolve.first.timeUs, resolve.first.position + this.offsets.startPosition), new TimePosition(resolve.second.timeUs, resolve.second.position + this.offsets.startPosition));
    }

    public OffsetSeekMap(Playback offsets, SeekableSource delegate, SeekableSource source) {
        super(delegate);
        this.offsets = offsets;
        this.source = source;
    }
}

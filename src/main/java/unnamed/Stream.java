package unnamed;

import java.util.Objects;

/**
 * A track of a sound renderer as the track selection weighs it: eligible when the renderer
 * supports its format, preferred when the audio filter also accepts it; more channels, a higher
 * sample rate and a higher bitrate are preferred.
 */
public final class Stream extends TrackSlot implements Comparable {
    public final boolean formatSupported;
    public final boolean withinCapabilities;
    public final boolean allowMixedMimeTypes;
    public final int preferredTrackIndex;
    public final int channelCount;
    public final int sampleRate;
    public final int bitrate;

    public Stream(int rendererIndex, TrackGroup trackGroup, int trackIndex, PlaybackOptions options, int support, boolean allowMixedMimeTypes, ObjectFilter filter, int preferredTrackIndex) {
        super(rendererIndex, new FormatGroup(trackGroup.formats), trackIndex);
        this.formatSupported = TrackRenderer.n(support, false);
        this.withinCapabilities = filter.apply(this.format);
        this.allowMixedMimeTypes = allowMixedMimeTypes;
        this.preferredTrackIndex = preferredTrackIndex;
        this.channelCount = this.format.channelCount;
        this.sampleRate = this.format.sampleRate;
        this.bitrate = this.format.bitrate;
    }

    @Override
    public final int getPriority() {
        // 2: supported and accepted by the filter; 1: supported only; 0: not supported.
        if (!this.formatSupported) {
            return 0;
        }
        return this.withinCapabilities ? 2 : 1;
    }

    @Override
    public final boolean canMerge(TrackSlot trackSlot) {
        Stream other = (Stream) trackSlot;
        // Tracks merge into one adaptive selection only when they carry the same kind of sound.
        return (this.allowMixedMimeTypes || Objects.equals(this.format.sampleMimeType, other.format.sampleMimeType))
                && this.channelCount != -1 && this.channelCount == other.channelCount
                && this.sampleRate != -1 && this.sampleRate == other.sampleRate;
    }

    @Override
    public final int compareTo(Object obj) {
        Stream other = (Stream) obj;
        int result = Boolean.compare(this.withinCapabilities, other.withinCapabilities);
        if (result != 0) {
            return result;
        }
        // The track named by preferredTrackIndex wins over the others of its group.
        result = Boolean.compare(this.trackIndex == this.preferredTrackIndex, other.trackIndex == other.preferredTrackIndex);
        if (result != 0) {
            return result;
        }
        result = Integer.compare(this.channelCount, other.channelCount);
        if (result != 0) {
            return result;
        }
        result = Integer.compare(this.sampleRate, other.sampleRate);
        if (result != 0) {
            return result;
        }
        return Integer.compare(this.bitrate, other.bitrate);
    }
}

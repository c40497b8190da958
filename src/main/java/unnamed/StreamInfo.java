/*
 * Carries one immutable snapshot of stream details as fifteen public final fields, with value
 * equality. The full constructor stores every argument as given, while the masked constructor
 * resolves each field against one bit of its mask and then delegates to the full one. equals and
 * hashCode read the same fifteen fields, so two snapshots built either way compare equal whenever
 * their resolved fields match.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * What the player reports about the stream it plays: video size, codecs, scan, frame and bit
 * rates, audio format, the decoders used, the dynamic range, the playback mode and extra rows
 * (label, value pairs). A field the player does not know is null (0 for the size).
 */
public final class StreamInfo {
    public final int width;
    public final int height;
    public final String videoCodec;
    /**
     * A boxed Boolean, so that null can mean the scan type is unknown, apart from true and false.
     */
    public final Boolean interlaced;
    public final Double frameRate;
    public final Double bitrate;
    public final String audioCodec;
    public final Integer sampleRate;
    public final Integer channelCount;
    public final String videoDecoder;
    /**
     * A primitive, so it has no unknown state; the masked constructor always sets it to false.
     */
    public final boolean softwareDecoding;
    public final String audioDecoder;
    public final String dynamicRange;
    public final String playbackMode;
    /**
     * A raw list of extra rows; the full constructor may store null here, while the masked
     * constructor never does.
     */
    public final List extras;

    public StreamInfo(int width, int height, String videoCodec, Boolean interlaced, Double frameRate, Double bitrate,
            String audioCodec, Integer sampleRate, Integer channelCount, String videoDecoder, boolean softwareDecoding,
            String audioDecoder, String dynamicRange, String playbackMode, List extras) {
        this.width = width;
        this.height = height;
        this.videoCodec = videoCodec;
        this.interlaced = interlaced;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.audioCodec = audioCodec;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.videoDecoder = videoDecoder;
        this.softwareDecoding = softwareDecoding;
        this.audioDecoder = audioDecoder;
        this.dynamicRange = dynamicRange;
        this.playbackMode = playbackMode;
        this.extras = extras;
    }

    /**
     * All fields but softwareDecoding, which is then false. Bit i of defaults set means field i
     * (in the order above, softwareDecoding being 10) takes its default: 0, null, false, or an
     * empty list for extras.
     */
    public StreamInfo(int width, int height, String videoCodec, Boolean interlaced, Double frameRate, Double bitrate,
            String audioCodec, Integer sampleRate, Integer channelCount, String videoDecoder,
            String audioDecoder, String dynamicRange, String playbackMode, List extras, int defaults) {
        // Each bit is tested on its own, so bits combine: defaults 3 (1 + 2) zeroes width and
        // height and keeps every other argument. Bit 1024 is not read, because softwareDecoding is
        // fixed to false. A null extras becomes an empty list even when bit 16384 is clear.
        this((defaults & 1) != 0 ? 0 : width,
                (defaults & 2) != 0 ? 0 : height,
                (defaults & 4) != 0 ? null : videoCodec,
                (defaults & 8) != 0 ? null : interlaced,
                (defaults & 16) != 0 ? null : frameRate,
                (defaults & 32) != 0 ? null : bitrate,
                (defaults & 64) != 0 ? null : audioCodec,
                (defaults & 128) != 0 ? null : sampleRate,
                (defaults & 256) != 0 ? null : channelCount,
                (defaults & 512) != 0 ? null : videoDecoder,
                false,
                (defaults & 2048) != 0 ? null : audioDecoder,
                (defaults & 4096) != 0 ? null : dynamicRange,
                (defaults & 8192) != 0 ? null : playbackMode,
                (defaults & 16384) != 0 || extras == null ? Collections.emptyList() : extras);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StreamInfo)) {
            return false;
        }
        StreamInfo other = (StreamInfo) obj;
        // Primitives compare with ==, and boxed and reference fields with Objects.equals, so two
        // nulls match. For the Doubles this means Double.equals, under which NaN equals NaN and
        // 0.0 differs from -0.0. extras compare by List.equals, so an empty list from either
        // constructor matches any other empty list.
        return this.width == other.width && this.height == other.height
                && Objects.equals(this.videoCodec, other.videoCodec)
                && Objects.equals(this.interlaced, other.interlaced)
                && Objects.equals(this.frameRate, other.frameRate)
                && Objects.equals(this.bitrate, other.bitrate)
                && Objects.equals(this.audioCodec, other.audioCodec)
                && Objects.equals(this.sampleRate, other.sampleRate)
                && Objects.equals(this.channelCount, other.channelCount)
                && Objects.equals(this.videoDecoder, other.videoDecoder)
                && this.softwareDecoding == other.softwareDecoding
                && Objects.equals(this.audioDecoder, other.audioDecoder)
                && Objects.equals(this.dynamicRange, other.dynamicRange)
                && Objects.equals(this.playbackMode, other.playbackMode)
                && Objects.equals(this.extras, other.extras);
    }

    @Override
    public final int hashCode() {
        // Hashes the same fields in the same order that equals compares, boxing the primitives, so
        // equal snapshots give equal hashes.
        return Objects.hash(this.width, this.height, this.videoCodec, this.interlaced, this.frameRate, this.bitrate,
                this.audioCodec, this.sampleRate, this.channelCount, this.videoDecoder, this.softwareDecoding,
                this.audioDecoder, this.dynamicRange, this.playbackMode, this.extras);
    }
}

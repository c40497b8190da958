package unnamed;

import java.util.List;

/**
 * A timed SCTE-35 splice command: a splice insert (with its component times), a time signal
 * (kind 2) or a private command (kind 0).
 */
public final class SampleTrack extends AbstractDecoderState {
    /** 2 for a time signal, 0 for a private command, -1 for a splice insert. */
    public final int kind;
    /** The splice time in 90 kHz ticks (for a private command, its pts adjustment). */
    public final long ptsTime;
    /** The splice time on the playback timeline in microseconds (for a private command, its identifier). */
    public final long playbackPositionUs;
    /** The component splice times of a splice insert; empty for the other kinds. */
    public final List entries;

    /** A splice insert. */
    public SampleTrack(long ptsTime, long playbackPositionUs, List entries) {
        this.kind = -1;
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
        this.entries = entries;
    }

    /** A time signal (kind 2) or a private command (kind 0). */
    public SampleTrack(long ptsTime, int kind, long playbackPositionUs) {
        this.kind = kind;
        this.ptsTime = ptsTime;
        this.playbackPositionUs = playbackPositionUs;
        this.entries = java.util.Collections.emptyList();
    }

    /**
     * Reads a splice_time(): a set time_specified flag gives the 33-bit pts plus ptsAdjustment,
     * wrapped to 33 bits; otherwise the time is unset (-9223372036854775807).
     */
    public static long readTimestamp(long ptsAdjustment, ByteReader reader) {
        long firstByte = reader.readUnsignedByte();
        long ptsTime = -9223372036854775807L;
        if ((firstByte & 0x80) != 0) {
            ptsTime = (firstByte & 0x01) << 32 | reader.readUnsignedInt();
            ptsTime += ptsAdjustment;
            ptsTime &= 0x1FFFFFFFFL;
        }
        return ptsTime;
    }

    @Override
    public String toString() {
        return "SCTE-35 splice command: kind=" + this.kind + ", ptsTime=" + this.ptsTime
                + ", playbackPositionUs=" + this.playbackPositionUs;
    }
}

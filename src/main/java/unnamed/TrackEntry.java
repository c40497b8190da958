package unnamed;

/**
 * One track of an MP4 file as its extractor reads it: the track's description, its sample table,
 * where its samples go, and the next sample to read.
 */
public final class TrackEntry {
    /** What the file's track box says of a track. */
    public static final class Track {
        public final int id;
        /** 1 audio, 2 video. */
        public final int type;
        public final long timescale;
        public final Format format;
        /** Bytes of the length before each NAL unit of a sample, or 0 when samples are not NAL units. */
        public final int nalLengthFieldLength;

        public Track(int id, int type, long timescale, Format format, int nalLengthFieldLength) {
            this.id = id;
            this.type = type;
            this.timescale = timescale;
            this.format = format;
            this.nalLengthFieldLength = nalLengthFieldLength;
        }
    }

    /** The samples of a track, in decoding order. */
    public static final class SampleTable {
        public final long[] offsets;
        public final int[] sizes;
        public final long[] timestampsUs;
        /** 1 for a sync (key) sample, else 0. */
        public final int[] flags;
        public final int maximumSize;
        public final long durationUs;

        public SampleTable(long[] offsets, int[] sizes, long[] timestampsUs, int[] flags, int maximumSize, long durationUs) {
            this.offsets = offsets;
            this.sizes = sizes;
            this.timestampsUs = timestampsUs;
            this.flags = flags;
            this.maximumSize = maximumSize;
            this.durationUs = durationUs;
        }

        /** The last sync sample at or before timeUs, else the first one after it; -1 if there is none. */
        public int syncSampleFor(long timeUs) {
            int found = -1;
            for (int i = 0; i < this.timestampsUs.length; i++) {
                if ((this.flags[i] & 1) == 0) {
                    continue;
                }
                if (this.timestampsUs[i] <= timeUs || found == -1) {
                    found = i;
                }
                if (this.timestampsUs[i] > timeUs) {
                    break;
                }
            }
            return found;
        }
    }

    public final Track track;
    public final SampleTable sampleTable;
    public final ResultSink trackOutput;
    public int sampleIndex;

    public TrackEntry(Track track, SampleTable sampleTable, ResultSink trackOutput) {
        this.track = track;
        this.sampleTable = sampleTable;
        this.trackOutput = trackOutput;
    }
}

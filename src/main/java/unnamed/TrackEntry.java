package unnamed;

/** One track of an MP4 file as its extractor reads it, with the track's description. */
public final class TrackEntry {
    /** What the file's track box says of a track. */
    public static final class Track {
        public final Format format;

        public Track(Format format) {
            this.format = format;
        }
    }

    public final Track track;

    public TrackEntry(Track track) {
        this.track = track;
    }
}

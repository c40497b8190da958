package unnamed;

/**
 * One entry of a track's or a stream's metadata (an ID3 frame, an ICY title, a slow-motion
 * segment list …).
 */
public interface MetadataEntry {

    /** Copies what this entry knows into the media metadata being built; most entries add nothing. */
    default void populateMediaMetadata(FrameWriter builder) {
    }
}

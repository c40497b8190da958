package unnamed;

/**
 * Where the video of a motion photo lies in its file, as the image track's metadata tells it: the
 * photo's start, its presentation time (Long.MIN_VALUE + 1 when unknown), and the video's start
 * and length, in bytes.
 */
public final class ImageSeekMap implements MetadataEntry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public ImageSeekMap(long photoStartPosition, long photoSize, long photoPresentationTimestampUs,
            long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }
}

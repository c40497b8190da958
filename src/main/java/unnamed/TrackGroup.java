/*
 * Holds the formats of a group, which must not be empty, and takes the group's track type from the
 * first format's MIME type. Equality compares the id and the contents of the formats array, and
 * the hash is computed once and cached.
 */
package unnamed;

import java.util.Arrays;

/**
 * A group of tracks that carry the same content in different formats, of which one is played at
 * a time: its id, its formats and the track type of the first one (1 audio, 2 video, 3 text, 4
 * image, 5 metadata, -1 unknown).
 */
public final class TrackGroup {
    public final String id;
    public final int length;
    public final int trackType;
    public final Format[] formats;
    public int hashCached;

    public TrackGroup(String id, Format... formats) {
        if (formats.length == 0) {
            // An empty group is rejected because the track type is read from formats[0].
            throw new IllegalArgumentException();
        }
        this.id = id;
        this.formats = formats;
        this.length = formats.length;
        this.trackType = trackTypeOf(formats[0].sampleMimeType);
    }

    /**
     * Prefix and exact-name checks run in order, and anything unmatched, null included, gives -1.
     * For example "video/avc" gives 2, "application/x-subrip" gives 3 and "application/id3" gives
     * 5.
     */
    public static int trackTypeOf(String mimeType) {
        if (mimeType == null) {
            return -1;
        }
        if (mimeType.startsWith("audio/")) {
            return 1;
        }
        if (mimeType.startsWith("video/")) {
            return 2;
        }
        if (mimeType.startsWith("text/") || mimeType.equals("application/x-subrip") || mimeType.equals("application/ttml+xml")
                || mimeType.equals("application/x-quicktime-tx3g") || mimeType.equals("application/x-mp4-vtt")
                || mimeType.equals("application/x-rawcc") || mimeType.equals("application/vobsub")
                || mimeType.equals("application/pgs") || mimeType.equals("application/dvbsubs")
                || mimeType.equals("application/x-media3-cues")) {
            return 3;
        }
        if (mimeType.startsWith("image/")) {
            return 4;
        }
        if (mimeType.equals("application/id3") || mimeType.equals("application/x-emsg") || mimeType.equals("application/x-scte35")
                || mimeType.equals("application/x-icy")) {
            return 5;
        }
        return -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The classes must match exactly, not just be related by inheritance.
        if (o == null || TrackGroup.class != o.getClass()) {
            return false;
        }
        TrackGroup other = (TrackGroup) o;
        return id.equals(other.id) && Arrays.equals(formats, other.formats);
    }

    @Override
    public final int hashCode() {
        // A hash of 0 means not computed yet, so a real hash of 0 is recomputed on each call.
        if (hashCached == 0) {
            hashCached = (id.hashCode() + 527) * 31 + Arrays.hashCode(formats);
        }
        return hashCached;
    }
}

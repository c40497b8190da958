package unnamed;

/**
 * Creates the platform AudioTracks of an audio output; DEFAULT is the plain one.
 */
public final class AudioTrackFactory {
    public static final AudioTrackFactory DEFAULT = new AudioTrackFactory();
}

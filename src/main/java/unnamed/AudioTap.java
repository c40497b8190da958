package unnamed;

/**
 * Where captured playback audio goes for speech recognition: the buffer of the running recognizer
 * session (the system recognizer's, or the bundled engine's once it is loaded), null while none
 * runs.
 */
public final class AudioTap {
    public static volatile AudioBuffer activeBuffer;

    private AudioTap() {
    }
}

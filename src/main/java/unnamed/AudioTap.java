package unnamed;

/**
 * Where captured playback audio goes for speech recognition: the buffer of the running system
 * recognizer session, null while none runs.
 */
public final class AudioTap {
    public static volatile AudioBuffer activeBuffer;

    private AudioTap() {
    }
}

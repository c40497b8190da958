package unnamed;

/**
 * The audio-video mix engine. It is a Pro feature (Codecs.isSupported). Scanning for an audio
 * source is stopped while a new player starts and the Watchdog turns it on again once the
 * switches have settled.
 */
public final class MixEngine {
    public static volatile boolean scanning = true;

    private MixEngine() {
    }

    public static boolean isAvailable() {
        return Codecs.isSupported();
    }

    public static void setScanning(boolean on) {
        scanning = on;
    }
}

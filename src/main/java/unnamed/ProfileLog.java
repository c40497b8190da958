package unnamed;

/**
 * Errors of the profile reader and writer: a profile that can't be read or written stops the
 * transcoding with the reason.
 */
public final class ProfileLog {
    private ProfileLog() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}

package unnamed;

import java.io.IOException;

/**
 * Throws the errors the code reports: fail and illegalArgument as their runtime exceptions, report
 * as an IOException carrying the kernel's message translated.
 */
public final class Errors {

    private Errors() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void report(String message) {
        throw Errors.<RuntimeException>sneakyThrow(new IOException(Localizer.translate(message)));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

package unnamed;

import java.util.List;

/**
 * Keeps the error codes of the last GL failure that was reported.
 */
public final class FailureList {
    public static volatile List last;

    private FailureList() {
    }

    public static void record(List codes) {
        last = codes;
    }
}

package unnamed;

import java.util.NoSuchElementException;

/**
 * Throws for states the code does not expect to reach.
 */
public final class Failures {
    private Failures() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void illegalState() {
        throw new IllegalStateException();
    }

    public static void unexpectedState() {
        throw new IllegalStateException();
    }

    /** A when without an else reached a value that no branch handles. */
    public static void noBranchMatched() {
        throw new IllegalStateException("No branch matched");
    }
}

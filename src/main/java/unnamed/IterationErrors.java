package unnamed;

import java.util.NoSuchElementException;

/**
 * The error of an iterator asked for an element past its end.
 */
public final class IterationErrors {
    private IterationErrors() {
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}

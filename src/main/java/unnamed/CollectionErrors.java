package unnamed;

import java.util.NoSuchElementException;

/**
 * The errors thrown when the first or last element of an empty collection is asked for.
 */
public final class CollectionErrors {
    private CollectionErrors() {
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException("Collection is empty.");
    }

    public static void throwEmpty() {
        throw new NoSuchElementException("List is empty.");
    }
}

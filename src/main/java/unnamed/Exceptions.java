package unnamed;

/** Failure helpers of the read-only iterators. */
public final class Exceptions {
    /** Throws NoSuchElementException: the iterator has no element left. */
    public static void throwNoSuchElement() {
        Failures.noSuchElement();
    }
}

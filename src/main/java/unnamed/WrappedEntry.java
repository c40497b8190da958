package unnamed;

/** A wrapper around a prioritized item; wrappers sort by the item's priority. */
public final class WrappedEntry {
    public final PrioritizedItem entry;

    public WrappedEntry(PrioritizedItem entry) {
        this.entry = entry;
    }
}

package unnamed;

/**
 * What the TV reported it holds: how many more subscriptions or local files (lists) and blank
 * profiles (manual) it takes, -1 when it sets no limit; the ids of its profiles (ids, a HashSet)
 * and its subscriptions by address (subscriptions, a HashMap of address to id).
 */
public final class TvContents {
    public int lists;
    public int manual;
    public Object ids;
    public Object subscriptions;

    /** Starts with no limits known (-1) and nothing on the TV; the caller fills the fields in. */
    public TvContents(int mask) {
        this.lists = -1;
        this.manual = -1;
    }
}

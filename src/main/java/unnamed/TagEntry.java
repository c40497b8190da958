package unnamed;

/**
 * The header of one section of the today page: its title, the kind of section (what the
 * recommender calls k) and how many programmes it lists.
 */
public final class TagEntry {
    public final String label;
    public final int kind;
    public final int count;

    public TagEntry(String label, int kind, int count) {
        this.label = label;
        this.kind = kind;
        this.count = count;
    }
}

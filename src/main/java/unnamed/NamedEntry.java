package unnamed;

/** An entry known by its name; entries sort by name. */
public final class NamedEntry {
    public final String name;

    public NamedEntry(String name) {
        this.name = name;
    }
}

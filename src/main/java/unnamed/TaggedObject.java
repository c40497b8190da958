package unnamed;

/**
 * An object known only by its tag, for entries a parser skips but still counts.
 */
public final class TaggedObject {
    public final int tag;

    public TaggedObject(int tag) {
        this.tag = tag;
    }

    @Override
    public final String toString() {
        return "TaggedObject(" + tag + ")";
    }
}

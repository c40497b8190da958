package unnamed;

/** A track that orders itself against the others of its kind; the greatest is the one to play. */
public interface ComparableTrack extends Comparable {
    int compareWith(ComparableTrack other);
}

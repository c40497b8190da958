package unnamed;

/** A track that orders itself against another for selection; the greater is preferred. */
public interface SelectableTrack {
    int compareWith(SelectableTrack other);
}

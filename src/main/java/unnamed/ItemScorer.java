package unnamed;

/**
 * Gives an item a score; a higher score sorts first.
 */
public interface ItemScorer {
    int score(Object item);
}

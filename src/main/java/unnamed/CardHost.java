package unnamed;

/**
 * What a track selector is given to make its track selections with.
 */
public interface CardHost {
}

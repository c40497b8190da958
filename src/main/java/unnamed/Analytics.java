package unnamed;

/**
 * ListingFetcher under the name FileLoadTask uses: the same pending request and recent keys.
 */
public final class Analytics extends ListingFetcher {
}

package unnamed;

/**
 * The outcome of one image download: fresh bytes, not modified (with the validators to keep), an
 * empty answer, or nothing usable.
 */
public abstract class FetchResult {
}

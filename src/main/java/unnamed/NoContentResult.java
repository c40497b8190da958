package unnamed;

/**
 * The source answered without content, so a later source may be tried.
 */
public final class NoContentResult extends FetchResult {
    public static final NoContentResult INSTANCE = new NoContentResult();

    private NoContentResult() {
    }
}

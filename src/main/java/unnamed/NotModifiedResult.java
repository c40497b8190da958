package unnamed;

/**
 * Nothing new was fetched; what is stored stays as it is.
 */
public final class NotModifiedResult extends FetchResult {
    public static final NotModifiedResult INSTANCE = new NotModifiedResult();

    private NotModifiedResult() {
    }
}

package unnamed;

/**
 * The source answered without content, so a later source may be tried.
 */
public final class EmptyResult2 extends FetchResult {
    public static final EmptyResult2 INSTANCE = new EmptyResult2();

    private EmptyResult2() {
    }
}

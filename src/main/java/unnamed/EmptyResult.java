package unnamed;

/**
 * The translation service answered in a form that can't be read, or with no text.
 */
public final class EmptyResult extends TranslateException {
    public static final EmptyResult INSTANCE = new EmptyResult();
}

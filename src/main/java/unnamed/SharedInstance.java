package unnamed;

/**
 * Used through the single INSTANCE; the class is final.
 */
public final class SharedInstance extends TranslateException {
    public static final SharedInstance INSTANCE = new SharedInstance();
}

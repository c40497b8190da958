/*
 * Holds one shared instance of this TranslateException subtype.
 */
package unnamed;

public final class DefaultSingleton extends TranslateException {
    public static final DefaultSingleton INSTANCE = new DefaultSingleton();
}

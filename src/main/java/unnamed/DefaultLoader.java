/*
 * Holds one shared DefaultLoader, a TranslateException subtype with no members of its own.
 */
package unnamed;

public final class DefaultLoader extends TranslateException {
    public static final DefaultLoader INSTANCE = new DefaultLoader();
}

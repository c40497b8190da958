/*
 * A TranslateException subclass with one shared instance, exposed as INSTANCE.
 */
package unnamed;

public final class EmptyHeaderRules extends TranslateException {

    public static final EmptyHeaderRules INSTANCE = new EmptyHeaderRules();
}

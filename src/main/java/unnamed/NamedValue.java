/*
 * Wraps one text string, set once at construction, as a BaseOp subclass.
 */
package unnamed;

public final class NamedValue extends BaseOp {
    public final String text;

    public NamedValue(String text) {
        this.text = text;
    }
}

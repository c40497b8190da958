/*
 * BaseKey subtype holding a single string in a final field.
 */
package unnamed;

public final class TextValue extends BaseKey {
    public final String text;

    public TextValue(String text) {
        this.text = text;
    }
}

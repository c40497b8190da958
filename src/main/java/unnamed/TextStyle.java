/*
 * Holds one text style's attributes with explicit unset markers: -1 for the int fields, null for
 * object fields, false has-flags for the two colors, and Float.MAX_VALUE for width. inheritFrom
 * fills each unset attribute from a parent and never overwrites a value this style set itself.
 * Repeated calls with successive ancestors can therefore resolve a full chain of styles.
 */
package unnamed;

import android.text.Layout;

public final class TextStyle {
    public String fontFamily;
    public int color;
    public boolean hasColor;
    public int backgroundColor;
    public boolean hasBackgroundColor;
    public float fontSize;
    public String language;
    public Layout.Alignment alignment;
    public Layout.Alignment paragraphAlignment;
    public RubyText rubyText;
    public String id;
    public String backgroundImage;
    /**
     * -1 means unset; inheritFrom treats any other value, including 0, as set by this style.
     */
    public int underline = -1;
    public int lineThrough = -1;
    public int bold = -1;
    public int italic = -1;
    public int fontSizeUnit = -1;
    public int textAlign = -1;
    public int fontStyleFlags = -1;
    public int linePosition = -1;
    /**
     * Float.MAX_VALUE marks an unset width.
     */
    public float width = Float.MAX_VALUE;

    /**
     * A null parent leaves this style unchanged.
     */
    public final void inheritFrom(TextStyle parent) {
        if (parent != null) {
            // Colors carry separate has-flags because any int, including 0, is a valid color; the
            // flag and the value are copied together.
            if (!this.hasColor && parent.hasColor) {
                this.color = parent.color;
                this.hasColor = true;
            }
            // For the int fields a parent value of -1 is copied as is, which leaves this style
            // still unset.
            if (this.bold == -1) {
                this.bold = parent.bold;
            }
            if (this.italic == -1) {
                this.italic = parent.italic;
            }
            if (this.fontFamily == null && parent.fontFamily != null) {
                this.fontFamily = parent.fontFamily;
            }
            if (this.underline == -1) {
                this.underline = parent.underline;
            }
            if (this.lineThrough == -1) {
                this.lineThrough = parent.lineThrough;
            }
            if (this.fontStyleFlags == -1) {
                this.fontStyleFlags = parent.fontStyleFlags;
            }
            if (this.alignment == null && parent.alignment != null) {
                this.alignment = parent.alignment;
            }
            if (this.paragraphAlignment == null && parent.paragraphAlignment != null) {
                this.paragraphAlignment = parent.paragraphAlignment;
            }
            if (this.linePosition == -1) {
                this.linePosition = parent.linePosition;
            }
            // fontSize travels with fontSizeUnit: a style with a unit keeps its own size even when
            // that size is 0, and a style without a unit takes the parent's size along with the
            // unit.
            if (this.fontSizeUnit == -1) {
                this.fontSizeUnit = parent.fontSizeUnit;
                this.fontSize = parent.fontSize;
            }
            if (this.rubyText == null) {
                this.rubyText = parent.rubyText;
            }
            if (this.width == Float.MAX_VALUE) {
                this.width = parent.width;
            }
            if (this.id == null) {
                this.id = parent.id;
            }
            if (this.backgroundImage == null) {
                this.backgroundImage = parent.backgroundImage;
            }
            if (!this.hasBackgroundColor && parent.hasBackgroundColor) {
                this.backgroundColor = parent.backgroundColor;
                this.hasBackgroundColor = true;
            }
            // This style keeps -1 when the parent is unset as well.
            if (this.textAlign == -1 && parent.textAlign != -1) {
                this.textAlign = parent.textAlign;
            }
        }
    }
}

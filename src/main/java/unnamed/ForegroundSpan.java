package unnamed;

/**
 * Ruby text over the spanned text: the annotation (color) and where it goes (alpha: over, under,
 * or unset).
 */
public final class ForegroundSpan {
    public static final String KEY_COLOR = "0";
    public static final String KEY_ALPHA = "1";

    public final String color;
    public final int alpha;

    public ForegroundSpan(String color, int alpha) {
        this.color = color;
        this.alpha = alpha;
    }
}

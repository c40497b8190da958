package unnamed;

/**
 * The sizes a MediaCardView lays its card out with, in pixels, worked out from its own size. Only
 * the wide layout shows the title and subtitle, so the narrow one has no text sizes and gaps.
 */
public final class LayoutMetrics {
    public final boolean wide;
    public final int cellWidth;
    public final int cellHeight;
    public final int boxSize;
    public final int fallbackSize;
    public final float titleTextSize;
    public final float subtitleTextSize;
    public final int iconGap;
    public final int titleGap;
    public final int textInset;
    public final float cornerRadius;
    public final int inset;

    public LayoutMetrics(boolean wide, int cellWidth, int cellHeight, int boxSize, int fallbackSize, float titleTextSize, float subtitleTextSize, int iconGap, int titleGap, int textInset, float cornerRadius, int inset) {
        this.wide = wide;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.boxSize = boxSize;
        this.fallbackSize = fallbackSize;
        this.titleTextSize = titleTextSize;
        this.subtitleTextSize = subtitleTextSize;
        this.iconGap = iconGap;
        this.titleGap = titleGap;
        this.textInset = textInset;
        this.cornerRadius = cornerRadius;
        this.inset = inset;
    }
}

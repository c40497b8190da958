package unnamed;

/**
 * How a caption fits its band: the text size to use, whether the subtitle line is dropped or
 * ellipsized, and the most lines the caption may take (0 for no limit).
 */
public final class FitResult {
    public final float textSize;
    public final boolean dropSubtitle;
    public final boolean ellipsizeSubtitle;
    public final int maxLines;

    public FitResult(float textSize, boolean dropSubtitle, boolean ellipsizeSubtitle, int maxLines) {
        this.textSize = textSize;
        this.dropSubtitle = dropSubtitle;
        this.ellipsizeSubtitle = ellipsizeSubtitle;
        this.maxLines = maxLines;
    }
}

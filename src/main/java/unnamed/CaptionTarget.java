package unnamed;

/** Where a subtitle renderer shows its text: the player's caption view. */
public final class CaptionTarget {
    public final CaptionView view;

    public CaptionTarget(CaptionView view) {
        this.view = view;
    }

    /** Shows text as the caption; null blanks it. */
    public final void show(String text) {
        CaptionView.setCaptionDefaults(view, text, null, null, 24);
    }
}

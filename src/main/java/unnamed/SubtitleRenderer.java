package unnamed;

import java.util.List;

/**
 * Shows subtitle text on its target. track holds the cues of the renderer's own subtitle track
 * (an external subtitle file), null when it has none.
 */
public final class SubtitleRenderer {
    public List track;
    public CaptionTarget target;
    public String shownText;

    /** Shows text on the target (null blanks it); the same text again changes nothing. */
    public final void render(String text) {
        if (StringUtils3.areEqual(shownText, text)) {
            return;
        }
        shownText = text;
        CaptionTarget target = this.target;
        if (target != null) {
            target.show(text);
        }
    }

    /** Forgets the text shown, leaving the target as it is. */
    public final void clear() {
        shownText = null;
    }
}

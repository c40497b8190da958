package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounds the corners of the subtitle preview, which clips its painted scene to the outline.
 */
public final class PreviewOutlineProvider extends ViewOutlineProvider {
    public final SubtitlePreviewView preview;

    public PreviewOutlineProvider(SubtitlePreviewView preview) {
        this.preview = preview;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), UiUtils.viewDpToPx(this.preview, 12.0f));
    }
}

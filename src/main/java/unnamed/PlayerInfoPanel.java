package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The player's information panel: its text rows, top to bottom. */
public final class PlayerInfoPanel {
    private PlayerInfoPanel() {
    }

    /**
     * Shows title, detail and extra in the panel's first three text rows; a null text hides its
     * row, and the panel is hidden when nothing is left to show. Bit 4 of mask drops extra.
     */
    public static void update(LinearLayout panel, CharSequence title, CharSequence detail, CharSequence extra, int mask) {
        CharSequence[] texts = {title, detail, (mask & 4) != 0 ? null : extra};
        boolean shown = false;
        int rows = Math.min(panel.getChildCount(), texts.length);
        for (int i = 0; i < rows; i++) {
            View row = panel.getChildAt(i);
            if (row instanceof TextView) {
                ((TextView) row).setText(texts[i]);
                row.setVisibility(texts[i] == null ? View.GONE : View.VISIBLE);
            }
            shown |= texts[i] != null;
        }
        panel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}

package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** The box of a flash message: its text and, when it has one, its action. */
public final class FlashLayout extends LinearLayout {
    public FlashLayout(Context context) {
        super(context);
    }
}

package unnamed;

import android.content.Context;
import android.widget.ScrollView;

/**
 * The scroll view of one settings panel. While it is the owner's current scroll view, its offset
 * is kept in the owner's scrollPosition, so rebuilding the panel returns to where the user was.
 */
public final class SettingsScrollView extends ScrollView {
    public final SettingsView owner;

    public SettingsScrollView(SettingsView owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.owner.currentScroll == this) {
            this.owner.scrollPosition = t;
        }
    }
}

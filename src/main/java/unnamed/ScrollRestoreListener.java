package unnamed;

import android.view.ViewTreeObserver;

/**
 * Scrolls a settings panel to the owner's stored position before it is drawn. The listener stays
 * while its scroll view is the owner's current one, and removes itself once another one is.
 */
public final class ScrollRestoreListener implements ViewTreeObserver.OnPreDrawListener {
    public final SettingsScrollView scroll;
    public final SettingsView owner;

    public ScrollRestoreListener(SettingsScrollView scroll, SettingsView owner) {
        this.scroll = scroll;
        this.owner = owner;
    }

    @Override
    public final boolean onPreDraw() {
        SettingsScrollView scroll = this.scroll;
        SettingsView owner = this.owner;
        if (owner.currentScroll != scroll) {
            scroll.getViewTreeObserver().removeOnPreDrawListener(this);
            return true;
        }
        int y = owner.scrollPosition;
        if (scroll.getScrollY() != y) {
            scroll.scrollTo(0, y);
        }
        return true;
    }
}

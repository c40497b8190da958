/*
 * Frame layout that intercepts and consumes every touch while its SettingsView owner has an
 * outgoingPanel, so children receive none. When there is no panel, the default FrameLayout
 * handling applies.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class InterceptFrameLayout extends FrameLayout {
    public final SettingsView owner;

    public InterceptFrameLayout(SettingsView owner, Context ctx) {
        super(ctx);
        this.owner = owner;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        event.getClass();
        boolean hasPanel = this.owner.outgoingPanel != null;
        boolean result = hasPanel;
        if (!result) {
            boolean superResult = super.onInterceptTouchEvent(event);
            return superResult;
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        event.getClass();
        // Returning true while the panel exists keeps the rest of each gesture coming to this
        // view.
        boolean result = this.owner.outgoingPanel != null || super.onTouchEvent(event);
        return result;
    }
}

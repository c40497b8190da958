/*
 * Routes touches for the split-screen controller. Outside fullscreen they go to its gesture
 * detector. In fullscreen every event is consumed; on finger-up (action 1), controls are hidden
 * when the unlock overlay is visible (0) and the unlock button is shown otherwise.
 */
package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public final class TouchOverlayView extends View {
    public final SplitScreenController owner;

    public TouchOverlayView(SplitScreenController splitScreenController, Activity activity) {
        super(activity);
        this.owner = splitScreenController;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!owner.fullscreen) {
            return owner.gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == 1) {
            if (owner.unlockOverlay.getVisibility() == 0) {
                owner.hideControls(true);
                return true;
            }
            owner.showUnlockButton();
        }
        return true;
    }
}

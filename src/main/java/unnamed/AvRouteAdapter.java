/*
 * Sits between a GestureDetector and one PlayerGestureListener made when the adapter is built.
 * Every callback passes its arguments on unchanged and returns the listener's answer, and that
 * answer tells the detector whether the event was consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** The player's gesture listener under the name some callers use: hands every gesture to a PlayerGestureListener. */
public final class AvRouteAdapter extends GestureDetector.SimpleOnGestureListener {
    public final PlayerGestureListener listener;

    /**
     * variant and target are passed on as given, and each adapter gets its own listener.
     */
    public AvRouteAdapter(int variant, Object target) {
        this.listener = new PlayerGestureListener(variant, target);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return listener.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listener.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        listener.onLongPress(e);
    }

    /**
     * The distances are the ones the detector computed since the last scroll event, passed on as
     * they are.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return listener.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return listener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return listener.onSingleTapUp(e);
    }
}

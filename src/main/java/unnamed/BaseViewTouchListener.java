/*
 * Adapts RecyclerView's item touch listener to three BaseView callbacks: interception goes to
 * onTouchDown, the later gesture events to onTouchUp, and disallow requests to
 * onDisallowInterceptRequested. The casts throw ClassCastException on a list that is not a
 * BaseView.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

// 触摸回调接口。
public interface BaseViewTouchListener extends RecyclerView.OnItemTouchListener {
    /**
     * Returning true makes the list send the rest of the gesture to onTouchUp instead of to its
     * children.
     */
    boolean onTouchDown(BaseView baseView, MotionEvent motionEvent);

    void onTouchUp(BaseView baseView, MotionEvent motionEvent);

    void onDisallowInterceptRequested(boolean disallow);

    /**
     * The list's touch events reach onTouchDown and onTouchUp; the app's lists are BaseViews.
     */
    @Override
    default boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return onTouchDown((BaseView) recyclerView, motionEvent);
    }

    @Override
    default void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        onTouchUp((BaseView) recyclerView, motionEvent);
    }

    @Override
    default void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        onDisallowInterceptRequested(disallow);
    }
}

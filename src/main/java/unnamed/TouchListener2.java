package unnamed;

import android.view.MotionEvent;

// 触摸回调接口。
public interface TouchListener2 {
    /**
     * Down and up are reported together with the BaseView they happened on.
     */
    boolean onTouchDown(BaseView baseView, MotionEvent motionEvent);

    void onTouchUp(BaseView baseView, MotionEvent motionEvent);

    void setDragEnabled(boolean z10);
}

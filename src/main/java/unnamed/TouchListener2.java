package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

// 触摸回调接口。
public interface TouchListener2 extends RecyclerView.OnItemTouchListener {
    /**
     * Down and up are reported together with the list they happened on.
     */
    boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent);

    void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent);

    void onRequestDisallowInterceptTouchEvent(boolean z10);
}

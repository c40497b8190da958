package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public abstract class rl0 {
    /**
     * The base version sets every offset in rect to zero.
     */
    public void d(Rect rect, View view, HistoryList historyList, ItemState itemState) {
        ((ChildLayoutParams) view.getLayoutParams()).anchor.layoutIndex();
        rect.set(0, 0, 0, 0);
    }

    /**
     * Drawing hook that does nothing unless overridden.
     */
    public void e(Canvas canvas, HistoryList historyList) {
    }

    /**
     * Second drawing hook, also a no-op by default.
     */
    public void f(Canvas canvas, HistoryList historyList) {
    }
}

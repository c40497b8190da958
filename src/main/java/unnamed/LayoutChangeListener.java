/*
 * Reacts to a view's layout change in one of two ways, chosen by kind. For kind 0, target is a
 * TextView, and StreamCopier.onTextWidthChanged runs when its width changed. For any other kind,
 * target is a PlayerActivity, and enterPip runs when any edge moved.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public LayoutChangeListener(KeyEvent.Callback callback, int type) {
        this.kind = type;
        this.target = callback;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        KeyEvent.Callback callback = this.target;
        switch (this.kind) {
            case 0: {
                TextView textView = (TextView) callback;
                int rightWidth = right - left;
                int leftWidth = oldRight - oldLeft;
                // Width is right minus left. A height-only change, or a move that keeps the width,
                // does nothing.
                if (rightWidth != leftWidth) {
                    StreamCopier.onTextWidthChanged(textView);
                    return;
                }
                return;
            }
            default: {
                PlayerActivity playerActivity = (PlayerActivity) callback;
                WeakReference weakReference = PlayerActivity.activityRef;
                // Any differing edge counts, even a pure move with unchanged size.
                boolean leftChanged = (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) ? false : true;
                if (leftChanged) {
                    playerActivity.enterPip();
                }
            }
        }
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A nudge button of the delay picker (direction -1 or 1). A press takes one step at once; held
 * past 400 ms it repeats (alignTask) until released. While it is down, busy holds the direction,
 * so delays reported by the player don't overwrite the one being set.
 */
public final class NudgeTouchListener implements View.OnTouchListener {
    public final DelayPicker picker;
    public final int direction;

    public NudgeTouchListener(DelayPicker picker, int direction) {
        this.picker = picker;
        this.direction = direction;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DelayPicker picker = this.picker;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                view.setPressed(true);
                picker.busy = direction;
                picker.applyStep(direction, 0);
                Callback onChange = picker.onChange;
                if (onChange != null) {
                    onChange.invoke(picker.delay);
                }
                picker.removeCallbacks(picker.alignTask);
                picker.postDelayed(picker.alignTask, 400L);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                picker.removeCallbacks(picker.alignTask);
                picker.busy = 0;
                return true;
            default:
                return true;
        }
    }
}

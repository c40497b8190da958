package unnamed;

import android.view.KeyEvent;
import android.view.View;

import io.dalvitor.MainActivity;
import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;

/**
 * kind selects both the target type and the action: 0 DelayPicker, 1 ChannelPageView, 2
 * MainActivity nav page, 3 PlayerActivity tab, anything else SegmentedTabBar. A target that does
 * not match its kind fails with ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final int value;
    public final KeyEvent.Callback target;

    /**
     * Always uses kind 4, the SegmentedTabBar branch.
     */
    public ClickHandler(int value, SegmentedTabBar target) {
        kind = 4;
        this.value = value;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                DelayPicker picker = (DelayPicker) target;
                picker.selected = value;
                picker.refresh();
                picker.scheduleReset();
                break;
            }
            case 1:
                ChannelPageView.handleIndexClick((ChannelPageView) target, value);
                break;
            case 2:
                ((MainActivity) target).showPage((String) MainActivity.getNavPages().get(value));
                break;
            case 3: {
                PlayerActivity activity = (PlayerActivity) target;
                WeakReference r = PlayerActivity.activityRef;
                activity.selectTab(value, true);
                break;
            }
            default: {
                SegmentedTabBar bar = (SegmentedTabBar) target;
                // Clicking the tab that is already selected does nothing, and onSelect is not
                // fired.
                if (value != bar.selected) {
                    bar.select(value);
                    bar.onSelect.invoke(value);
                }
                break;
            }
        }
    }

    public ClickHandler(KeyEvent.Callback target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}

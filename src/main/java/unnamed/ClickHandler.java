package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.dalvitor.MainActivity;
import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;

/**
 * kind selects both the target type and the action: 0 DelayPicker, 1 ChannelPageView, 2
 * MainActivity nav page, 3 PlayerActivity tab, 6 flash message action, anything else
 * SegmentedTabBar. A target that does
 * not match its kind fails with ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;
    public final int value;
    public final KeyEvent.Callback target;
    /** Kind 6 only: what the flash message's action runs, and the window root the flash is in. */
    public Task2 action;
    public ViewGroup root;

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
                picker.restartIdleTimer();
                break;
            }
            case 1:
                ChannelPageView.access$setSearchFilter((ChannelPageView) target, value);
                break;
            case 2:
                ((MainActivity) target).showPage((String) MainActivity.getNavPages().get(value));
                break;
            case 6: {
                // The flash message goes away before its action runs.
                View flash = (View) ((View) target).getParent();
                if (flash != null) {
                    root.removeView(flash);
                }
                action.invoke();
                break;
            }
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

    /** The action button of a flash message shown in root. */
    public ClickHandler(Task2 action, ViewGroup root, TextView button, int kind) {
        this.kind = kind;
        this.target = button;
        this.value = 0;
        this.action = action;
        this.root = root;
    }

    public ClickHandler(KeyEvent.Callback target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}

/*
 * Routes a popup menu click to one of three targets fixed at construction: removing a catch-up
 * history record, moving a day picker to the clicked segment, or running a recommendation view's
 * actions. For the day picker, the clicked item id is used as an index into its segments, and the
 * selection is updated before any scrolling. Recommendation actions are posted through
 * NativeInit.postToMain, or run behind a confirmation dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupMenu;

import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * action picks the target type: 0 is CatchupHistoryRecord, 1 is SegmentBar, anything else is
 * TodayRecommendView. Every click is consumed.
 */
public final class MenuItemHandler implements PopupMenu.OnMenuItemClickListener {
    public final int action;
    /**
     * Cast according to action; a target of the wrong type throws ClassCastException on click.
     */
    public final Object target;

    public MenuItemHandler(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Number valueOf;
        switch (this.action) {
            case 0:
                CatchupHistoryRecord entry = (CatchupHistoryRecord) this.target;
                ArrayList arrayList = TraceHistory.history;
                // Saves only when removeAllMatching returns true, so a click that matches nothing
                // writes nothing.
                if (CollectionExtensions.removeAllMatching(TraceHistory.getHistory(), new EventDispatcher2(6, entry))) {
                    TraceHistory.saveHistory();
                    break;
                }
                break;
            case 1:
                DayPickerView segmentbar = (DayPickerView) this.target;
                // The menu item id doubles as an index into segments; when getOrNull yields null
                // the click does nothing.
                TimedValue entry2 = (TimedValue) ListUtils.getOrNull(menuItem.getItemId(), segmentbar.segments);
                if (entry2 != null) {
                    long stamp = entry2.timeUs;
                    // Rescans for the first segment with the same timeUs. With duplicate stamps,
                    // the earliest segment supplies index and count.
                    Iterator it = segmentbar.segments.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            entry2 = null;
                            break;
                        }
                        entry2 = (TimedValue) it.next();
                        if (entry2.timeUs == stamp) {
                            break;
                        }
                    }
                    if (entry2 != null) {
                        int index = entry2.index;
                        // Selection is updated before scrolling, whichever scroll path follows.
                        segmentbar.selectedTime = stamp;
                        segmentbar.updateSelection();
                        PlayerActivity activity = segmentbar.activity;
                        WeakReference localWeakReference = PlayerActivity.activityRef;
                        activity.getClass();
                        // on today's entry, keep the current position if it lies inside the selected segment
                        if (stamp == PlayerActivity.dayStamp(0)) {
                            int currentIndex = segmentbar.currentIndex();
                            // Example: index 10 and count 5 accept current positions 11 to 15. A
                            // current position of 12 scrolls to 12, while 10 or 16 falls through
                            // to the segment start.
                            if (currentIndex > index && currentIndex <= entry2.count + index) {
                                valueOf = Integer.valueOf(currentIndex);
                            } else {
                                valueOf = null;
                            }
                            if (valueOf != null) {
                                SegmentScroller.scrollTo(segmentbar, valueOf.intValue());
                                break;
                            }
                        }
                        // Otherwise records a pending scroll to the segment's first index and asks
                        // the list for a layout pass.
                        segmentbar.pendingIndex = index;
                        segmentbar.pendingScroll = true;
                        segmentbar.list.requestLayout();
                        break;
                    }
                }
                break;
            default:
                TodayRecommendView todayRecommendView = (TodayRecommendView) this.target;
                int itemId = menuItem.getItemId();
                // Item ids 1 and 2 post a Subscription of that kind to the main thread; any other
                // id asks for confirmation first.
                if (itemId != 1) {
                    if (itemId != 2) {
                        // The positive button runs DialogClickListener2 kind 2. The negative
                        // button has no listener, so it only closes the dialog.
                        new AlertDialog.Builder(todayRecommendView.getContext()).setMessage(Localizer.format("清除看点记住的观看偏好、追的节目、关键词和兴趣？", new Object[0])).setPositiveButton(Localizer.format("清除", new Object[0]), new DialogClickListener2(2, todayRecommendView)).setNegativeButton(Localizer.format("取消", new Object[0]), (DialogInterface.OnClickListener) null).show();
                    } else {
                        Subscription subscription = new Subscription(todayRecommendView, 2);
                        NativeInit.postToMain(new ActivityHelper(todayRecommendView, subscription));
                    }
                } else {
                    Subscription subscription2 = new Subscription(todayRecommendView, 1);
                    NativeInit.postToMain(new ActivityHelper(todayRecommendView, subscription2));
                }
                break;
        }
        return true;
    }
}

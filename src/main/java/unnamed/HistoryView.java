/*
 * Shows the history screen: a header bar above a frame that stacks a list and an empty-state
 * panel, one of which is shown depending on whether there are entries. The constructor builds the
 * views and registers changeListener in TraceHistory.history. reload rebuilds items from
 * TraceHistory.recentEntries with a day marker before each new day, then notifies the list
 * adapter, toggles the empty panel and rebuilds the header's clear action. refreshIfStale and its
 * two aliases call reload only on the first call or once the day has changed since the last
 * reload.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public final class HistoryView extends LinearLayout {
    public final ThemeColors palette;
    public final Activity activity;
    public final HeaderBar header;
    public final BaseView historyList;
    public final LinearLayout emptyView;
    /**
     * Mixed list of Long day markers interleaved with HistoryEntry objects; it stays
     * EmptyList.INSTANCE until the first reload.
     */
    public List items;
    /**
     * True until the first reload, so the first refresh rebuilds the list whatever lastDayStamp
     * holds.
     */
    public boolean needsReload;
    /**
     * TimeUtils.dayOf of the epoch seconds at the last reload, compared with the current day to
     * detect a day change.
     */
    public long lastDayStamp;
    public boolean pendingRefresh;
    public final ClearHistoryAction changeListener;
    public static final int INITIAL_VALUE = 0;

    public HistoryView(Activity activity, ActivityHelper activityHelper) {
        super(activity);
        this.activity = activity;
        Context context = getContext();
        context.getClass();
        this.palette = UiUtils.getAppTheme(context);
        Context headerContext = getContext();
        headerContext.getClass();
        String title = Localizer.format("历史", new Object[0]);
        this.header = new HeaderBar(headerContext, title, activityHelper);
        this.historyList = new BaseView(getContext());
        this.emptyView = new LinearLayout(getContext());
        this.items = EmptyList.INSTANCE;
        this.needsReload = true;
        // Listener added to TraceHistory.history at the end of the constructor.
        this.changeListener = new ClearHistoryAction(this, 1);
        setOrientation(1);
        setBackgroundColor(palette.colorSurface);
        addView(this.header);
        FrameLayout frameLayout = new FrameLayout(getContext());
        historyList.setLayoutManager(new LinearLayoutManager(getContext()));
        historyList.setAdapter(new ContentAdapter(this, 1));
        // With no item animator, a full reload repaints rows without change animations.
        historyList.setItemAnimator(null);
        historyList.setClipToPadding(false);
        // With clipToPadding off, the 24dp bottom padding lets the last row scroll clear of the
        // bottom edge while rows still draw into that strip.
        historyList.setPadding(0, 0, 0, UiUtils.viewDpToPxInt(this, 24));
        frameLayout.addView(historyList);
        emptyView.setOrientation(1);
        emptyView.setGravity(17);
        emptyView.setPadding(UiUtils.viewDpToPxInt(emptyView, 32), 0, UiUtils.viewDpToPxInt(emptyView, 32), UiUtils.viewDpToPxInt(emptyView, 48));
        ImageView imageView = new ImageView(emptyView.getContext());
        imageView.setImageDrawable(UiUtils.getTintedDrawable(imageView.getContext(), 2131034148, palette.colorDivider));
        emptyView.addView(imageView, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(emptyView, 48), UiUtils.viewDpToPxInt(emptyView, 48)));
        TextView emptyTitle = UiUtils.createTextView(emptyView.getContext(), Localizer.format("暂无回看记录", new Object[0]), 18.0f, palette.colorText, 0, 48);
        emptyTitle.setGravity(17);
        emptyTitle.setPadding(0, UiUtils.viewDpToPxInt(emptyTitle, 12), 0, 0);
        emptyView.addView(emptyTitle);
        TextView textView2 = UiUtils.createTextView(emptyView.getContext(), Localizer.format("看过的回看节目保留 {0} 天", new Object[]{7}), 14.0f, palette.colorDivider, 0, 24);
        textView2.setGravity(17);
        textView2.setPadding(0, UiUtils.viewDpToPxInt(textView2, 6), 0, 0);
        emptyView.addView(textView2);
        // Starts hidden (GONE); reload shows it only when the built list is empty.
        emptyView.setVisibility(8);
        frameLayout.addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
        // Zero height with weight 1 makes the frame take all the height left under the header.
        addView(frameLayout, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        TraceHistory.history.add(changeListener);
    }

    public final void refreshIfStale() {
        // Set on every call, even when the day check returns early.
        this.pendingRefresh = true;
        if (!this.needsReload) {
            long lastDayStamp = this.lastDayStamp;
            long now = System.currentTimeMillis() / 1000L;
            ArrayList listeners = TraceHistory.history;
            // The day matches the last reload and no forced reload is pending, so the list is left
            // as is.
            if (lastDayStamp == TimeUtils.dayOf(now)) {
                return;
            }
        }
        reload();
    }

    public final void refreshIfNewDay() {
        refreshIfStale();
    }

    public final void refresh() {
        refreshIfStale();
    }

    public final void reload() {
        this.needsReload = false;
        long now = System.currentTimeMillis() / 1000L;
        ArrayList listeners = TraceHistory.history;
        // The day is stamped before the list is built, so a later refreshIfStale on the same day
        // skips the rebuild.
        this.lastDayStamp = TimeUtils.dayOf(now);
        ArrayList arrayList = new ArrayList();
        ArrayList recentEntries = TraceHistory.recentEntries();
        // Starting the previous day at -1 ensures the first entry gets a marker. Example: entries
        // on days 5, 5, 4 give [5, e1, e2, 4, e3]. A marker is added only when the day differs
        // from the entry just before, so a day that reappears non-adjacently gets a second marker.
        long j = -1;
        for (Object next : recentEntries) {
            HistoryEntry historyEntry = (HistoryEntry) next;
            long day = TimeUtils.dayOf(historyEntry.updatedAt);
            // A day marker precedes the entries of each day
            if (day != j) {
                arrayList.add(Long.valueOf(day));
                j = day;
            }
            arrayList.add(historyEntry);
        }
        // The new list replaces items before the adapter is notified.
        this.items = arrayList;
        Adapter adapter = this.historyList.getAdapter();
        adapter.getClass();
        adapter.notifyDataChanged();
        this.emptyView.setVisibility(arrayList.isEmpty() ? 0 : 8);
        HeaderBar headerBar = this.header;
        // Old actions are removed first so repeated reloads do not stack clear buttons; the clear
        // action is added back only when there is something to clear.
        headerBar.actionContainer.removeAllViews();
        if (!arrayList.isEmpty()) {
            String format = Localizer.format("清空历史", new Object[0]);
            headerBar.addAction(2131034134, new ClearHistoryAction(this, 0), format);
        }
    }
}

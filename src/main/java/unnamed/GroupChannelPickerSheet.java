/*
 * A popup sheet for picking channels of one group, with a close action, a search field, a row
 * showing the group's name and channel count, and a list fed by channelAdapter. updateHeader fills
 * the list from the whole group. search either restores that list or starts a background task on
 * ChannelListCache.executor, tagged with the current searchSeq. search and cleanup share
 * searchSeq, pendingSearch and loadPending. dismiss and onStop both call cleanup, and the
 * dismissed flag makes it run once and turns later searches into no-ops.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.dalvitor.Native;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GroupChannelPickerSheet extends ListOwner {
    public final Set selectedIds;
    public final TextView groupButton;
    public final TextView countLabel;
    public final TextView hintView;
    public List channels;
    public Map channelMap;
    /**
     * groupKey, hasChannels and channelsLoaded cache the result of AppState.buildPlaylistExport,
     * which search takes at most once per sheet.
     */
    public String groupKey;
    public boolean channelsLoaded;
    public boolean hasChannels;
    public final ChannelIndexer indexer;
    public List visibleChannels;
    public final Channel2 group;
    public final Callback callback;
    public final int debounceMs;
    public final LinearLayout searchBar;
    public String query;
    public boolean filtering;
    /**
     * A runnable that search and cleanup remove from groupButton's queue before clearing this
     * field.
     */
    public ActionRunnable2 pendingSearch;
    /**
     * Raised by one in each search and in cleanup; each background search task is given the value
     * current when it was started.
     */
    public volatile long searchSeq;
    /**
     * Set when a PickerSearchTask is started; cleanup then runs ActionTask4(28) once and clears
     * it.
     */
    public boolean loadPending;
    public final TrackListAdapter channelAdapter;
    public String groupName;
    public int selectedIndex;
    public boolean dismissed;
    public final FadeOutRunnable refreshTask;
    public final EventDispatcher2 settingsListener;

    public GroupChannelPickerSheet(Context context, Channel2 group, String groupPackedId, String groupTitle, Set selectedIds, Callback callback) {
        super(context);
        this.group = group;
        this.selectedIds = selectedIds;
        this.callback = callback;
        this.debounceMs = 500;
        // The packed group id, not the title; updateHeader passes it to AppState.listFor and
        // getGroupTitle.
        this.groupName = groupPackedId;
        this.channels = EmptyList.INSTANCE;
        this.channelMap = EmptyMaps.INSTANCE;
        this.indexer = new ChannelIndexer();
        this.groupKey = "";
        this.visibleChannels = (List) EmptyList.INSTANCE;
        this.query = "";
        // This listener is added to AppState.listeners at the end of the constructor, and only
        // cleanup removes it again.
        this.settingsListener = new EventDispatcher2(14, this);
        this.refreshTask = new FadeOutRunnable(this, 0);
        this.channelAdapter = new TrackListAdapter(this, context, 1);
        ThemeColors theme = UiUtils.getAppTheme(context);
        HeaderBar header = new HeaderBar(context, groupTitle, null);
        String closeDesc = Localizer.format("关闭");
        header.addAction(R.drawable.ic_close, new ActivityHelper(10, this), closeDesc);
        TextView searchInput = new PlainPasteEditText(context, 0);
        String searchHint = Localizer.format("搜索频道");
        searchInput.setHint(searchHint);
        searchInput.setSingleLine(true);
        searchInput.addTextChangedListener(new KindedTextWatcher(this, 2));

        TextView groupActive = UiUtils.createTextView(context, null, 15.0f, theme.colorText, 0, 48);
        groupActive.setPadding(UiUtils.viewDpToPxInt(groupActive, 16), UiUtils.viewDpToPxInt(groupActive, 10), UiUtils.viewDpToPxInt(groupActive, 12), UiUtils.viewDpToPxInt(groupActive, 10));
        groupActive.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(groupActive, 4));
        // Gravity 16 centres the text vertically; the list icon sits on the end side, 16dp square.
        groupActive.setGravity(16);
        var groupIcon = UiUtils.getTintedDrawable(context, R.drawable.ic_list, theme.colorText);
        groupIcon.setBounds(0, 0, UiUtils.viewDpToPxInt(groupActive, 16), UiUtils.viewDpToPxInt(groupActive, 16));
        groupActive.setCompoundDrawablesRelative(null, null, groupIcon, null);
        groupActive.setBackground(UiUtils.createRippleDrawable(context, null, UiUtils.viewDpToPx(groupActive, 8.0f)));
        groupActive.setOnClickListener(new ClickHandler2(2, this));
        this.groupButton = groupActive;

        TextView groupInactive = UiUtils.createTextView(context, null, 13.0f, theme.colorDivider, 0, 56);
        // 8388613 is Gravity.END, which puts the count at the far end of the row, in the width its
        // weight of 1 takes.
        groupInactive.setGravity(8388613);
        groupInactive.setPadding(0, 0, UiUtils.viewDpToPxInt(groupInactive, 16), 0);
        this.countLabel = groupInactive;

        LinearLayout hintLayout = new LinearLayout(context);
        hintLayout.setOrientation(0);
        hintLayout.setGravity(16);
        hintLayout.addView(this.groupButton);
        hintLayout.addView(this.countLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
        // search hides this row while the query is non-empty.
        this.searchBar = hintLayout;

        ListView channelListView = new ListView(context);
        channelListView.setDivider(null);
        channelListView.setAdapter(this.channelAdapter);
        channelListView.setOnItemClickListener(new PickerItemClickListener(this, 1));

        TextView refreshOverlay = UiUtils.createTextView(context, null, 14.0f, Color.WHITE, 2, 16);
        refreshOverlay.setGravity(17);
        refreshOverlay.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(refreshOverlay, 18.0f), -870441442));
        refreshOverlay.setPadding(UiUtils.viewDpToPxInt(refreshOverlay, 16), UiUtils.viewDpToPxInt(refreshOverlay, 10), UiUtils.viewDpToPxInt(refreshOverlay, 16), UiUtils.viewDpToPxInt(refreshOverlay, 10));
        // The overlay starts gone and fully transparent; cleanup removes refreshTask from its
        // queue.
        refreshOverlay.setVisibility(8);
        refreshOverlay.setAlpha(0.0f);
        this.hintView = refreshOverlay;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(1);
        content.addView(header);

        ViewGroup.MarginLayoutParams searchParams = new LinearLayout.LayoutParams(-1, -2);
        searchParams.setMarginStart(UiUtils.viewDpToPxInt(content, 16));
        searchParams.setMarginEnd(UiUtils.viewDpToPxInt(content, 16));

        content.addView(searchInput, searchParams);
        content.addView(this.searchBar, new LinearLayout.LayoutParams(-1, -2));
        content.addView(channelListView, new LinearLayout.LayoutParams(-1, 0, 1.0f));

        FrameLayout root = new FrameLayout(context);
        int shadowColor = theme.colorShadow;
        Drawable popupBg = UiUtils.createRoundedBackground(UiUtils.dpToPx(context, 16.0f), shadowColor);
        root.setBackground(popupBg);
        root.addView(content, new FrameLayout.LayoutParams(-1, -1));

        ViewGroup.MarginLayoutParams hintParams = new FrameLayout.LayoutParams(-2, -2, 81);
        hintParams.setMargins(UiUtils.viewDpToPxInt(root, 20), 0, UiUtils.viewDpToPxInt(root, 20), UiUtils.viewDpToPxInt(root, 20));
        root.addView(this.hintView, hintParams);

        AppState.listeners.add(this.settingsListener);
        setContentView(root);
        setWidthRatio(0.82f);
        // Runs last because it writes into groupButton, countLabel and channelAdapter, which exist
        // only from here on.
        updateHeader();
    }

    /**
     * The dismissed flag makes any later call return at once, so dismiss followed by onStop tears
     * down a single time. Raising searchSeq leaves the value given to running tasks no longer
     * current.
     */
    public final void cleanup() {
        if (this.dismissed) return;
        this.dismissed = true;
        AppState.removeListener(this.settingsListener);
        var search = this.pendingSearch;
        if (search != null) groupButton.removeCallbacks(search);
        pendingSearch = null;
        hintView.removeCallbacks(this.refreshTask);
        this.searchSeq++;
        // With searchSeq now 5, the handle passed is 5 | 0x0100000000000000 = 72057594037927941, a
        // high flag bit set above the sequence number.
        Native.disposeHandle(this.searchSeq | 0x0100000000000000L);
        // Only search sets loadPending, just before it starts a PickerSearchTask.
        if (this.loadPending) {
            this.loadPending = false;
            ChannelListCache.executor.execute(new ActionTask4(28));
        }
    }

    @Override
    public final void dismiss() {
        cleanup();
        super.dismiss();
    }

    @Override
    public final void onStop() {
        cleanup();
        super.onStop();
    }

    /**
     * Reloads the group's channels, rebuilds channelMap from AppState.lastIndex, and refreshes the
     * title, its content description and the count text. The adapter is told last, after all the
     * data has changed.
     */
    public final void updateHeader() {
        this.channels = AppState.listFor(this.groupName);
        this.channelMap = this.indexer.buildMap(AppState.lastIndex, this.channels);
        String displayTitle = AppState.getGroupTitle(this.groupName);
        groupButton.setText(displayTitle);
        groupButton.setContentDescription(Localizer.format("分组：{0}", displayTitle));
        String countText = Localizer.format("{0} 个频道", channels.size());
        countLabel.setText(countText);
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Each call cancels the pending debounced run and raises searchSeq, so only the latest call's
     * task carries the current value; seq is passed on to PickerSearchTask alone.
     */
    public final void search(String query, int seq) {
        if (dismissed) return;
        var pending = pendingSearch;
        if (pending != null) groupButton.removeCallbacks(pending);
        pendingSearch = null;
        this.query = query;

        boolean searching = query.length() > 0;
        boolean wasSearching = this.filtering;
        this.filtering = searching;
        // Visibility changes only when filtering flips: a second typed letter leaves the already
        // hidden group row untouched.
        if (wasSearching != searching) {
            searchBar.setVisibility(searching ? View.GONE : View.VISIBLE);
        }

        searchSeq++;
        long currentSeq = searchSeq;
        long seqBits = currentSeq | 0x0100000000000000L;
        Native.disposeHandle(seqBits);

        // An empty query restores the whole group, with no filtered list, selection back to 0 and
        // channelMap rebuilt from channels.
        if (!filtering) {
            this.visibleChannels = (List) EmptyList.INSTANCE;
            this.selectedIndex = 0;
            this.channelMap = indexer.buildMap(AppState.lastIndex, this.channels);
            channelAdapter.notifyDataSetChanged();
            return;
        }

        // With a current playlist group, ChannelPopupSearchTask does the search and the export
        // path below is skipped.
        Cache playlist = AppState.currentPlaylist.group;
        if (playlist != null) {
            int groupIdx = AppState.groupIndex(playlist);
            ChannelListCache.executor.execute(new ChannelPopupSearchTask(currentSeq, this, playlist, groupIdx, query, 4));
            return;
        }

        if (!channelsLoaded) {
            channelsLoaded = true;
            ObjectPair result = AppState.buildPlaylistExport();
            this.groupKey = (String) result.first;
            this.hasChannels = !((Map) result.second).isEmpty();
        }
        // An empty export gives an empty result at once, without starting a task.
        if (!hasChannels) {
            this.visibleChannels = (List) EmptyList.INSTANCE;
            this.selectedIndex = 0;
            this.channelMap = EmptyMaps.INSTANCE;
            channelAdapter.notifyDataSetChanged();
            return;
        }

        // Set before the task is queued, so that cleanup knows a PickerSearchTask was started.
        loadPending = true;
        String key = this.groupKey;
        ChannelListCache.executor.execute(new PickerSearchTask(currentSeq, this, query, key, seq));
    }
}

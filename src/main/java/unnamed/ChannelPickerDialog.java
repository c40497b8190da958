package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.dalvitor.Native;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ChannelPickerDialog extends ListOwner {
    public final int pageSize;
    public final Channel2 channels;
    public List displayItems;
    public boolean searching;
    public String query;
    public int remainingCount;
    public final TrackListAdapter adapter;
    public final String sourceKey;
    public List channelList;
    public List filteredChannels;
    public final CountsCallback source;
    public final LinearLayout groupBar;
    public final TextView groupLabel;
    public final TextView countLabel;
    public final HashMap channelOrder;
    public boolean released;
    public final EventDispatcher2 updateListener;
    public String sourceState;
    public int hiddenCount;
    public HashMap channelIndex;
    public String groupFilter;
    public ArrayList cachedItems;

    public ChannelPickerDialog(Context context, Channel2 channel, PlayerRequestHandler playerRequestHandler) {
        super(context);
        channel.getClass();
        playerRequestHandler.getClass();
        this.channels = channel;
        this.source = playerRequestHandler;
        this.pageSize = 500;
        this.sourceKey = AppState.getSourceId(this.channels);
        this.channelList = EmptyList.INSTANCE;
        this.channelIndex = new HashMap();
        this.filteredChannels = EmptyList.INSTANCE;
        this.channelOrder = new HashMap();
        this.displayItems = EmptyList.INSTANCE;
        this.query = "";
        this.updateListener = new EventDispatcher2(0, this);
        this.adapter = new TrackListAdapter(this, context, 0);
        ThemeColors appTheme = UiUtils.getAppTheme(context);
        HeaderBar headerBar = new HeaderBar(context, Strings.format("其他频道", new Object[0]), null);
        String format = Strings.format("关闭", new Object[0]);
        headerBar.addAction(2131034133, new ActivityHelper(0, this), format);
        TextView createTextView = UiUtils.createTextView(context, null, 15.0f, appTheme.colorText, 0, 48);
        createTextView.setPadding(UiUtils.viewDpToPxInt(createTextView, 16), UiUtils.viewDpToPxInt(createTextView, 10), UiUtils.viewDpToPxInt(createTextView, 12), UiUtils.viewDpToPxInt(createTextView, 10));
        createTextView.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(createTextView, 4));
        createTextView.setGravity(16);
        Drawable tintedDrawable = UiUtils.getTintedDrawable(context, 2131034130, appTheme.colorText);
        tintedDrawable.setBounds(0, 0, UiUtils.viewDpToPxInt(createTextView, 16), UiUtils.viewDpToPxInt(createTextView, 16));
        createTextView.setCompoundDrawablesRelative(null, null, tintedDrawable, null);
        createTextView.setBackground(UiUtils.createRippleDrawable(context, null, UiUtils.viewDpToPx(createTextView, 8.0f)));
        createTextView.setOnClickListener(new ClickHandler2(0, this));
        this.groupLabel = createTextView;
        TextView countTextView = UiUtils.createTextView(context, null, 13.0f, appTheme.colorDivider, 0, 56);
        countTextView.setGravity(8388613);
        countTextView.setPadding(0, 0, UiUtils.viewDpToPxInt(countTextView, 16), 0);
        this.countLabel = countTextView;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.addView(this.groupLabel);
        linearLayout.addView(this.countLabel, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.groupBar = linearLayout;
        SearchField searchField = new SearchField(context, 0);
        searchField.setHint(Strings.format("搜索频道", new Object[0]));
        searchField.setSingleLine(true);
        searchField.addTextChangedListener(new KindedTextWatcher(this, 0));
        ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new PickerItemClickListener(this, 0));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(1);
        contentLayout.setBackground(UiUtils.createRoundedBackground(UiUtils.dpToPx(context, 16.0f), appTheme.colorShadow));
        contentLayout.addView(headerBar);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.setMarginStart(UiUtils.viewDpToPxInt(contentLayout, 16));
        layoutParams.setMarginEnd(UiUtils.viewDpToPxInt(contentLayout, 16));
        contentLayout.addView(searchField, layoutParams);
        contentLayout.addView(this.groupBar, new LinearLayout.LayoutParams(-1, -2));
        contentLayout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        AppState.listeners.add(this.updateListener);
        setContentView(contentLayout);
        setWidthRatio(0.8f);
        reloadSources();
        updateHeader();
    }

    public final void release() {
        if (!this.released) {
            this.released = true;
            AppState.removeListener(this.updateListener);
            ActionRunnable2 postedResult = this.pendingTask;
            if (postedResult != null) {
                this.groupLabel.removeCallbacks(postedResult);
            }
            this.pendingTask = null;
            this.requestId += 1L;
            Native.disposeHandle(this.requestId | 0x100000000000000L);
            if (this.pendingLoad) {
                this.pendingLoad = false;
                ChannelListCache.executor.execute(new ActionTask4(0));
            }
        }
    }

    public volatile long requestId;
    public ActionRunnable2 pendingTask;
    public boolean pendingLoad;

    public final boolean isValidIndex(int i) {
        return (this.searching || this.filteredChannels.isEmpty() || i < 1 || i > this.filteredChannels.size()) ? false : true;
    }

    public final void search(String query, int offset) {
        if (this.released) {
            return;
        }
        ActionRunnable2 postedResult = this.pendingTask;
        if (postedResult != null) {
            this.groupLabel.removeCallbacks(postedResult);
        }
        this.pendingTask = null;
        this.query = query;
        this.searching = query.length() > 0;
        updateHeader();
        this.requestId += 1L;
        long requestId = this.requestId;
        long handle = 0x100000000000000L | requestId;
        Native.disposeHandle(handle);
        if (!this.searching) {
            this.displayItems = this.channelList;
            this.remainingCount = 0;
            this.cachedItems = null;
            this.adapter.notifyDataSetChanged();
            return;
        }
        Cache group = AppState.currentPlaylist.sink;
        if (group != null && StringUtils3.areEqual(this.groupFilter, AppState.activeSourceId) || group != null && !AppState.hasMultipleProfiles()) {
            int groupIndex = AppState.indexOfGroup(group);
            Math.min(5000, this.pageSize + this.hiddenCount);
            ChannelListCache.executor.execute(new ChannelSearchTask(requestId, this, group, groupIndex, query, 1));
            return;
        }
        String sourceState = this.sourceState;
        if (sourceState == null) {
            this.displayItems = EmptyList.INSTANCE;
            this.remainingCount = 0;
            this.cachedItems = null;
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.pendingLoad = true;
        int limit = Math.min(5000, this.pageSize + this.hiddenCount);
        HashMap channelIndex = this.channelIndex;
        ChannelListCache.executor.execute(new NativeLookupTask(requestId, this, query, sourceState, limit, handle, offset, channelIndex));
    }

    @Override
    public final void onStop() {
        release();
        super.onStop();
    }

    @Override
    public final void dismiss() {
        release();
        super.dismiss();
    }

    public final void reloadSources() {
        profileCheck:
        {
            if (AppState.hasMultipleProfiles()) {
                List<Profile> visibleProfiles = AppState.getVisibleProfiles();
                if (this.groupFilter != null) {
                    if (!visibleProfiles.isEmpty()) {
                        for (Profile playlistEntry : visibleProfiles) {
                            if (StringUtils3.areEqual(playlistEntry.id, this.groupFilter)
                                    && !AppState.isSourceActive(playlistEntry.id)) {
                                break profileCheck;
                            }
                        }
                    }
                    this.groupFilter = null;
                }
            } else {
                this.groupFilter = null;
            }
        }
        Channel2 channel = this.channels;
        ObjectPair loadMixPairs = MediaUtil.loadMixPairs(channel);
        String currentGroup = channel.group;
        CharUtils.checkNotEmpty((List) loadMixPairs.second);
        Iterable recentEntries = (Iterable) loadMixPairs.second;
        ArrayList arrayList = new ArrayList();
        for (ChannelEntry channelEntry : (Iterable<ChannelEntry>) recentEntries) {
            String name = channelEntry.name;
            Channel2 findChannel = CharUtils.findChannel(channelEntry.sourceId, channelEntry.url, name);
            ObjectPair pair = (findChannel == null || StringUtils3.areEqual(findChannel.group, currentGroup) || !(this.groupFilter == null || StringUtils3.areEqual(AppState.getSourceId(findChannel), this.groupFilter))) ? null : new ObjectPair(findChannel, channelEntry);
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        this.filteredChannels = arrayList;
        this.channelOrder.clear();
        for (ChannelEntry channelEntry : (List<ChannelEntry>) loadMixPairs.first) {
            String name = channelEntry.name;
            Object rank = channelEntry.delay;
            if (rank == null) {
                rank = Integer.valueOf(0);
            }
            this.channelOrder.put(name, rank);
        }
        String key;
        if (AppState.hasMultipleProfiles()) {
            String groupFilter = this.groupFilter;
            if (groupFilter == null) {
                key = "\u0000sources";
            } else if (!groupFilter.equals(AppState.activeSourceId)) {
                key = "\u0001".concat(groupFilter);
            } else {
                key = null;
            }
        } else {
            key = null;
        }
        List<Channel2> listFor = AppState.listFor(key);
        ArrayList otherChannels = new ArrayList();
        for (Channel2 other : listFor) {
            if (!StringUtils3.areEqual(other.group, currentGroup)) {
                if (StringUtils3.areEqual(AppState.getSourceId(other), this.sourceKey) && other.getKey().equals(channel.getKey())) {
                    continue;
                }
                otherChannels.add(other);
            }
        }
        this.channelList = otherChannels;
        this.hiddenCount = Math.max(0, listFor.size() - this.channelList.size());
        HashMap hashMap = new HashMap(this.channelList.size());
        for (Channel2 listed : (List<Channel2>) this.channelList) {
            hashMap.put(listed.id, listed);
        }
        this.channelIndex = hashMap;
        // Serialized filter description: "s<index>", then group/visible/hidden lines.
        int sourceIndex = 0;
        String str;
        buildState:
        {
            if (!StringUtils3.areEqual(key, "\u0000sources")) {
                ObjectPair parseKey = AppState.parseKey(key);
                if (parseKey != null) {
                    String profileId = (String) parseKey.first;
                    String groupName = (String) parseKey.second;
                    AppState.touchGroup(profileId);
                    Set hiddenGroups;
                    Set hidden;
                    if (profileId.equals(AppState.activeSourceId)) {
                        hiddenGroups = AppState.hiddenGroupSet;
                        hidden = AppState.hiddenChannels;
                    } else {
                        ChannelState profileState = (ChannelState) AppState.pendingProfiles.get(profileId);
                        if (profileState == null) {
                            str = null;
                            break buildState;
                        }
                        sourceIndex = profileState.index;
                        hiddenGroups = profileState.hiddenKeys;
                        hidden = profileState.favoriteKeys;
                    }
                    StringBuilder sb = new StringBuilder("s");
                    sb.append(sourceIndex);
                    sb.append('\n');
                    if (groupName != null) {
                        sb.append('g');
                        sb.append(sourceIndex);
                        sb.append('\t');
                        sb.append(groupName);
                        sb.append('\n');
                    } else {
                        for (String hiddenKey : (Set<String>) hiddenGroups) {
                            sb.append('h');
                            sb.append(sourceIndex);
                            sb.append('\t');
                            sb.append(hiddenKey);
                            sb.append('\n');
                        }
                    }
                    for (String hiddenKey : (Set<String>) hidden) {
                        sb.append('n');
                        sb.append(sourceIndex);
                        sb.append('\t');
                        sb.append(hiddenKey);
                        sb.append('\n');
                    }
                    str = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder("s0\n");
                    if (key != null) {
                        sb.append("g0\t");
                        sb.append(key);
                        sb.append('\n');
                    } else {
                        for (String hiddenKey : (Set<String>) AppState.hiddenGroupSet) {
                            sb.append("h0\t");
                            sb.append(hiddenKey);
                            sb.append('\n');
                        }
                    }
                    for (String hiddenKey : (Set<String>) AppState.hiddenChannels) {
                        sb.append("n0\t");
                        sb.append(hiddenKey);
                        sb.append('\n');
                    }
                    str = sb.toString();
                }
            } else {
                ObjectPair export = AppState.buildPlaylistExport();
                str = (String) export.first;
                if (((Map) export.second).isEmpty()) {
                    str = null;
                }
            }
        }
        this.sourceState = str;
        if (!this.searching) {
            this.displayItems = this.channelList;
            this.cachedItems = null;
        }
    }

    public final List buildItems() {
        ArrayList list = this.cachedItems;
        if (!(list == null)) {
            return list;
        }
        ArrayList items = new ArrayList();
        if (this.searching || this.filteredChannels.isEmpty()) {
            if (this.searching && this.remainingCount > 0) {
                String format = Strings.format("{0} 个结果", new Object[]{this.displayItems.size() + this.remainingCount});
                String str = Strings.format("还有 {0} 项未显示", new Object[]{this.remainingCount});
                items.add(format + " · " + str);
            }
            items.addAll(this.displayItems);
            this.cachedItems = items;
            return items;
        }
        items.add(Strings.format("最近用过", new Object[0]));
        for (ObjectPair pair : (List<ObjectPair>) this.filteredChannels) {
            items.add((Channel2) pair.first);
        }
        items.add(Strings.format("全部频道", new Object[0]));
        items.addAll(this.displayItems);
        this.cachedItems = items;
        return items;
    }

    public final void refresh() {
        if (!this.released) {
            reloadSources();
            updateHeader();
            if (this.searching) {
                search(this.query, 0);
                return;
            }
            this.cachedItems = null;
            this.adapter.notifyDataSetChanged();
        }
    }

    public final void updateHeader() {
        String format;
        this.groupBar.setVisibility(AppState.hasMultipleProfiles() && !this.searching ? 0 : 8);
        if (AppState.hasMultipleProfiles()) {
            if (this.groupFilter != null) {
                Profile findPlaylist = AppState.findPlaylist(this.groupFilter);
                if (findPlaylist == null) {
                    format = null;
                } else {
                    format = findPlaylist.name;
                }
                if (format == null) {
                    format = Strings.format("全部播放源", new Object[0]);
                }
            } else {
                format = Strings.format("全部播放源", new Object[0]);
            }
            this.groupLabel.setText(format);
            this.groupLabel.setContentDescription(Strings.format("分组：{0}", new Object[]{format}));
            this.countLabel.setText(Strings.format("{0} 个频道", new Object[]{this.channelList.size()}));
        }
    }
}

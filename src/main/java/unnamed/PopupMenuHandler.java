/*
 * Handles item clicks from two popup menus: a per-channel menu on the channel page and a group
 * picker in the player. The constructor only stores the three context objects and the kind;
 * onMenuItemClick casts them according to the kind and then branches on the item id. Channel
 * actions go through the static ChannelStore and the page's MainActivity, and they open dialogs,
 * show flash messages, write to the clipboard or start background programme-guide searches. The
 * group branch writes the chosen key into PlayerActivity.groupKey and then has the presenter
 * reload its list and scroll.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.ManualChannelActivity;
import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Handles two popup menus, chosen by kind. For kind 0, target is a Channel2, panel a
 * ChannelPageView and detail the channel's stored entry (a Channel2) that may be null. For any other kind, target is a
 * PlayerActivity, panel an ArrayList of group keys and detail a GroupedChannelPresenter. A
 * mismatch fails with ClassCastException when an item is clicked.
 */
public final class PopupMenuHandler implements PopupMenu.OnMenuItemClickListener {
    /**
     * 0 selects the channel menu; every other value selects the group menu.
     */
    public final int kind;
    public final Object target;
    public final Object panel;
    public final Object detail;

    public PopupMenuHandler(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.panel = obj2;
        this.detail = obj3;
    }

    @Override // android.widget.PopupMenu.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for every kind-0 item, including ids that have no case, so the menu always
        // treats those clicks as consumed.
        int i = this.kind;
        Object obj = this.detail;
        Object obj2 = this.panel;
        Object obj3 = this.target;
        boolean handled = true;
        switch (i) {
            case 0:
                String str = ((Channel2) obj3).name;
                ChannelPageView channelPageView = (ChannelPageView) obj2;
                MainActivity mainActivity = channelPageView.activity;
                Channel2 channelUrlEntry = (Channel2) obj;
                Channel2 channelEntry = (Channel2) obj3;
                switch (menuItem.getItemId()) {
                    case 1:
                        ChannelStore channelStore = ChannelStore.INSTANCE;
                        // The favourite state is read back after toggling, so the message reflects
                        // the stored result and not the state before the click.
                        ChannelStore.toggleFavorite(channelEntry);
                        if (ChannelStore.isFavorite(channelEntry)) {
                            String format = Localizer.format("已收藏 {0}", new Object[]{str});
                            UiUtils.showShortFlashMessage(mainActivity, format);
                            break;
                        } else {
                            String format2 = Localizer.format("已取消收藏 {0}", new Object[]{str});
                            UiUtils.showShortFlashMessage(mainActivity, format2);
                            break;
                        }
                    case 2:
                        ChannelPageCallback channelPageCallback = new ChannelPageCallback(channelPageView, channelEntry, 2);
                        // A non-null return is shown as a flash message; on null nothing is shown
                        // here.
                        String requestPreview = PreviewManager.requestPreview(channelEntry, channelPageCallback);
                        if (requestPreview != null) {
                            UiUtils.showShortFlashMessage(mainActivity, requestPreview);
                            break;
                        }
                        break;
                    case 3:
                        ChannelStore channelStore3 = ChannelStore.INSTANCE;
                        // Copies the URL of the entry that pickChannel returns for this channel,
                        // as plain text labelled 播放链接.
                        String str2 = ChannelStore.pickChannel(channelEntry).url;
                        String string = Localizer.format("播放链接", new Object[0]);
                        channelPageView.getContext().getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText(string, str2));
                        String string2 = Localizer.format("已拷贝播放链接", new Object[0]);
                        UiUtils.showShortFlashMessage(mainActivity, string2);
                        break;
                    case 4:
                        // Case 4 opens an editor for this channel's request headers, prefilled
                        // from getChannelLabel. HeaderSaveListener receives the edit box and the
                        // page when the save button is pressed.
                        TextView plainPasteEditText = new PlainPasteEditText(Objects.requireNonNull(channelPageView.getContext()), 0);
                        ChannelStore channelStore4 = ChannelStore.INSTANCE;
                        plainPasteEditText.setText(ChannelStore.getChannelLabel(channelEntry));
                        plainPasteEditText.setHint(Localizer.format("每行 键=值 或 键: 值\nuser-agent=Mozilla/5.0\nreferer=https://example.com/", new Object[0]));
                        // 655361 combines the text input class with the multi-line and
                        // no-suggestions flags.
                        plainPasteEditText.setInputType(655361);
                        plainPasteEditText.setMinLines(4);
                        plainPasteEditText.setMaxLines(10);
                        plainPasteEditText.setTextSize(14.0f);
                        // 8388659 is Gravity.TOP | Gravity.START, so the text starts in the top
                        // start corner of the box.
                        plainPasteEditText.setGravity(8388659);
                        AlertDialog.Builder headerBuilder = new AlertDialog.Builder(channelPageView.getContext()).setTitle(Localizer.format("频道请求头 · {0}", new Object[]{str})).setMessage(Localizer.format("仅本频道，优先于列表和配置；清空即不用", new Object[0]));
                        FrameLayout frameLayout = new FrameLayout(channelPageView.getContext());
                        // The wrapper's 20 dp side padding insets the edit box inside the dialog.
                        frameLayout.setPadding(UiUtils.viewDpToPxInt(frameLayout, 20), 0, UiUtils.viewDpToPxInt(frameLayout, 20), 0);
                        frameLayout.addView(plainPasteEditText);
                        AlertDialog.Builder positiveButton = headerBuilder.setView(frameLayout).setPositiveButton(Localizer.format("保存", new Object[0]), new HeaderSaveListener(channelEntry, plainPasteEditText, channelPageView, 0));
                        CommonUtils.showWithNegative("取消", new Object[0], positiveButton, null);
                        break;
                    case 5:
                        // Editing needs the stored entry, so when the channel has none this item
                        // does nothing.
                        if (channelUrlEntry != null) {
                            int i2 = ManualChannelActivity.UNSET;
                            ChannelStore channelStore11 = ChannelStore.INSTANCE;
                            ManualChannelLauncher.openEditor(mainActivity, channelUrlEntry, ChannelStore.getLocalSourceId(channelEntry));
                            break;
                        }
                        break;
                    case 6:
                        ChannelStore channelStore5 = ChannelStore.INSTANCE;
                        // Counts similar channels so the confirmation can say how many lines go
                        // with it: 3 gives "3 条线路一并删除", while 1 or 0 leaves the message out.
                        int size = ChannelStore.findSimilarChannels(channelEntry).size();
                        Object[] objArr = {str};
                        AlertDialog.Builder positiveButton2 = new AlertDialog.Builder(channelPageView.getContext()).setTitle(Localizer.format("删除「{0}」？", objArr)).setMessage(size > 1 ? Localizer.format("{0} 条线路一并删除", new Object[]{Integer.valueOf(size)}) : null).setPositiveButton(Localizer.format("删除频道", new Object[0]), new DeleteChannelListener(0, channelEntry));
                        CommonUtils.showWithNegative("取消", new Object[0], positiveButton2, null);
                        break;
                    case 7:
                        // Case 7 builds the programme-guide matching dialog: a header showing the
                        // current match, then a search box and a single-choice list filled by
                        // background searches.
                        Context context = channelPageView.getContext();
                        ChannelPageHandler channelPageHandler = new ChannelPageHandler(channelPageView, 4);
                        Object cacheResult;
                        // Anything thrown by the native lookup becomes a Failure and then null
                        // below, so a failed lookup reads the same as having no match.
                        try {
                            SynchronizedLazy nativeLoader = Native.pool;
                            cacheResult = Native.loadCacheConfig(channelEntry.id);
                        } catch (Throwable e) {
                            cacheResult = new Failure(e);
                        }
                        EpgMatch epgMatch = (EpgMatch) (cacheResult instanceof Failure ? null : cacheResult);
                        ChannelStore channelStore6 = ChannelStore.INSTANCE;
                        EpgPin streamInfo = ChannelStore.getStreamInfo(channelEntry);
                        Iterable channelGroups = ChannelStore.getChannelGroups(channelEntry);
                        int capacity = MapUtils.mapCapacity(ListUtils.sizeOrDefault(channelGroups, 10));
                        // never below the default map capacity
                        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
                        // Maps each group's guide cache file to the group, so the cache file named
                        // by an EpgMatch can be traced back to its group and then to a source name
                        // through buildSourceNameMap.
                        for (Object obj4 : channelGroups) {
                            String str3 = (String) obj4;
                            ChannelStore channelStore8 = ChannelStore.INSTANCE;
                            linkedHashMap.put(ChannelStore.epgCacheFile(str3), obj4);
                        }
                        ChannelStore channelStore9 = ChannelStore.INSTANCE;
                        LinkedHashMap buildSourceNameMap = MediaUtil.buildSourceNameMap(ChannelStore.getChannelGroups(channelEntry));
                        String format3;
                        // A pin whose first value is empty means the guide was turned off by hand,
                        // and a missing cache means no match; otherwise the match name and source
                        // are shown, with a manual marker when pinned. For example, name A from
                        // source B, pinned, gives "A · B（手动）", and an unknown source gives "A ·
                        // （手动）".
                        if (streamInfo != null && streamInfo.first.length() == 0) {
                            format3 = Localizer.format("不显示节目单（手动）", new Object[0]);
                        } else if ((epgMatch != null ? epgMatch.cache : null) == null) {
                            format3 = Localizer.format("没有对上", new Object[0]);
                        } else {
                            String matchName = epgMatch.name;
                            String sourceName = (String) buildSourceNameMap.get(linkedHashMap.get(epgMatch.cache));
                            format3 = Localizer.format("{0} · {1}", new Object[]{matchName, sourceName == null ? "" : sourceName})
                                    .concat(epgMatch.pinned ? Localizer.format("（手动）", new Object[0]) : "");
                        }
                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(1);
                        linearLayout.setPadding(UiUtils.dpToPx(context, 24.0f), UiUtils.dpToPx(context, 20.0f), UiUtils.dpToPx(context, 24.0f), UiUtils.dpToPx(context, 4.0f));
                        TextView createTextView = UiUtils.createTextView(context, Localizer.format("节目单 · {0}", new Object[]{str}), 20.0f, UiUtils.getAppTheme(context).colorText, 0, 48);
                        ViewGroup viewGroup = linearLayout;
                        viewGroup.addView(createTextView);
                        TextView createTextView2 = UiUtils.createTextView(context, Localizer.format("现在：{0}", new Object[]{format3}), 14.0f, UiUtils.getAppTheme(context).colorDivider, 2, 24);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.topMargin = UiUtils.dpToPx(context, 6.0f);
                        viewGroup.addView(createTextView2, layoutParams);
                        TextView plainPasteEditText2 = new PlainPasteEditText(context, 0);
                        plainPasteEditText2.setHint(Localizer.format("搜索台名", new Object[0]));
                        plainPasteEditText2.setSingleLine();
                        ListView listView = new ListView(context);
                        // Single-choice mode, which matches the adapter's single-choice row
                        // layout.
                        listView.setChoiceMode(1);
                        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, new ArrayList());
                        listView.setAdapter(arrayAdapter);
                        // Result list shared by the text watcher, the search tasks and the pick
                        // listener; it starts as the empty list.
                        ResultHolder resultHolder = new ResultHolder();
                        resultHolder.value = EmptyList.INSTANCE;
                        // Shared by the text watcher and the search tasks; the initial search at
                        // the end takes the first incremented value as its id.
                        Counter favoriteCounter = new Counter();
                        int dividerColor = UiUtils.getAppTheme(context).colorDivider;
                        plainPasteEditText2.addTextChangedListener(new EpgSearchWatcher(favoriteCounter, channelEntry, resultHolder, arrayAdapter, streamInfo, listView, buildSourceNameMap, linkedHashMap, dividerColor, epgMatch));
                        LinearLayout linearLayout2 = new LinearLayout(context);
                        linearLayout2.setOrientation(1);
                        linearLayout2.setPadding(UiUtils.dpToPx(context, 20.0f), UiUtils.dpToPx(context, 4.0f), UiUtils.dpToPx(context, 20.0f), 0);
                        linearLayout2.addView(plainPasteEditText2);
                        // The list gets a fixed 380 dp height inside the dialog.
                        linearLayout2.addView(listView, new LinearLayout.LayoutParams(-1, UiUtils.dpToPx(context, 380.0f)));
                        AlertDialog create = new AlertDialog.Builder(context).setCustomTitle(viewGroup).setView(linearLayout2).setNegativeButton(Localizer.format("取消", new Object[0]), null).create();
                        // Attached after create() because EpgPickListener needs the dialog
                        // instance.
                        listView.setOnItemClickListener(new EpgPickListener(channelEntry, channelPageHandler, resultHolder, linkedHashMap, create));
                        create.show();
                        // After the dialog is shown, the first search runs on App.executor with an
                        // empty query, using the counter value just incremented as its id.
                        int searchId = ++favoriteCounter.count;
                        App.executor.execute(new EpgSearchTask(channelEntry, "", searchId, favoriteCounter, resultHolder, arrayAdapter, streamInfo, listView, buildSourceNameMap, linkedHashMap, dividerColor, epgMatch));
                        break;
                    case 8:
                        // Case 8 works on the channels that AppHelpers.matchingChannels returns;
                        // when none match, nothing happens.
                        List matchingChannels = AppHelpers.matchingChannels(channelEntry);
                        if (!matchingChannels.isEmpty()) {
                            ChannelStore channelStore10 = ChannelStore.INSTANCE;
                            HashMap indexById = ChannelStore.indexById(matchingChannels);
                            Iterable<Channel2> iterable = matchingChannels;
                            // Counts distinct names, not entries. Three matches where two share a
                            // name count as 2 and give the plural message, while a single distinct
                            // name is shown by name, taken from the first match.
                            HashSet hashSet = new HashSet();
                            ArrayList arrayList = new ArrayList();
                            for (Object obj7 : iterable) {
                                String str8 = ((Channel2) obj7).name;
                                if (hashSet.add(str8)) {
                                    arrayList.add(obj7);
                                }
                            }
                            int size2 = arrayList.size();
                            String format4 = size2 == 1 ? Localizer.format("已隐藏「{0}」", new Object[]{((Channel2) ListUtils.first(matchingChannels)).name}) : Localizer.format("已隐藏 {0} 个频道", new Object[]{Integer.valueOf(size2)});
                            // The flash message stays for 4000 ms, and its undo action gets the id
                            // index built from the matching channels.
                            UiUtils.showFlashMessage(channelPageView.activity, format4, 4000L, Localizer.format("撤销", new Object[0]), new PreferenceSaver(indexById, 1));
                            break;
                        }
                        break;
                    case 9:
                        // Case 9 enters selection mode with only this channel selected, swaps the
                        // toolbar for the selection bar and shows the hide button. It then adds
                        // bottom padding for the bar and refreshes the activity's back handling
                        // and the selection UI.
                        channelPageView.selectMode = true;
                        channelPageView.selection.clear();
                        channelPageView.selection.toggleChannel(channelEntry);
                        ViewMotion viewMotion = ViewMotion.INSTANCE;
                        ViewMotion.hideWithSlide(channelPageView.toolbar, 0.0f, 30);
                        ViewMotion.fadeIn(channelPageView.selectBar, 0.0f, 0.0f, 30);
                        ViewMotion.animateVisibility(viewMotion, channelPageView.hideButton, true, 0.0f, UiUtils.viewDpToPx(channelPageView, 12.0f), 52);
                        channelPageView.updateGroupButton(false);
                        channelPageView.channelView.setPadding(0, 0, 0, channelPageView.bottomPadding());
                        mainActivity.updateBackState();
                        channelPageView.updateSelectStates();
                        channelPageView.updateSelectionBar();
                        break;
                }
                return true;
            default:
                PlayerActivity playerActivity = (PlayerActivity) obj3;
                ArrayList arrayList2 = (ArrayList) obj2;
                GroupedChannelPresenter groupedChannelPresenter = (GroupedChannelPresenter) obj;
                // Items with a submenu return false so the platform opens the submenu instead of
                // applying a group.
                if (menuItem.hasSubMenu()) {
                    handled = false;
                } else {
                    // The menu item id is used as the index into the list of group keys.
                    playerActivity.groupKey = (String) ListUtils.getOrNull(menuItem.getItemId(), arrayList2);
                    groupedChannelPresenter.reloadChannels(false);
                    // After the list is reloaded for the new group, it scrolls to the top first
                    // and then to the current channel.
                    groupedChannelPresenter.layoutManager.scrollToPositionWithOffset(0, 0);
                    groupedChannelPresenter.scrollToCurrentChannel();
                }
                return handled;
        }
    }
}

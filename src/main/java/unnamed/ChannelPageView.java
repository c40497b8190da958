package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dalvitor.GroupPickerGridLayoutManager;
import io.dalvitor.MainActivity;
import io.dalvitor.Native;
import io.dalvitor.ProfilesActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class ChannelPageView extends FrameLayout {
    /** The list's first position, as its companion holds it. */
    public static final int firstIndex = 0;
    public boolean previewHint;
    public boolean started;
    public boolean visibleUpdatePosted;
    public boolean floatingGroupButton;
    public int groupButtonMode;
    public int extraBottomPadding;
    public String loadedProfileId;
    public List headerState;
    public boolean firstContentShown;
    public volatile long searchGen;
    public int searchTotal;
    public boolean searchSessionOpen;
    public boolean searchPending;
    public volatile String lastIndexQuery;
    public ChannelIndex lastIndex;
    public int lastIndexVersion;
    public boolean selectMode;
    public boolean swiping;
    public boolean swipeLocked;
    public int programCount;
    public int searchFilter;
    public long progGen;
    public boolean cancelProgramQuery;
    public final MainActivity activity;
    public final boolean favorites;
    public final boolean embedded;
    public final ThemeColors theme;
    public final HeaderBar toolbar;
    public final TextView configLabel;
    public final TextView groupLabel;
    public boolean scrollToContentPending;
    public final LinearLayout groupSearchContainer;
    public final PlainPasteEditText searchField;
    public final LinearLayout recentContainer;
    public final HorizontalScrollView recentScroll;
    public final ChannelRegistry selection;
    public final LinearLayout selectBar;
    public final TextView selectedCount;
    public final TextView selectAllLabel;
    public final TextView hideButton;
    public final SizeChangeView channelView;
    /** The swiped content: the channel list. */
    public final SizeChangeView contentView;
    public final GridLayoutManager layoutManager;
    public final ContentAdapter adapter;
    public final LinearLayout emptyLayout;
    public final TextView loadingText;
    public final NowNextCalculator nowNextCalculator;
    public List channels;
    public Map channelSections;
    public boolean showSubtitles;
    public String searchText;
    public boolean listLayout;
    public int gridSpacing;
    public boolean imageMode;
    public final SettingsChangeHandler2 prefsListener;
    public final SettingsChangeHandler2 profileListener;
    public final SettingsChangeHandler2 historyListener;
    public final SettingsChangeHandler2 imageListener;
    public ImageButton configButton;
    public ImageButton searchButton;
    public ImageButton historyButton;
    public ImageButton addButton;
    public final ImageButton sortButton;
    public final TaskDispatcher3 refreshTask;
    public String lastSearchKey;
    public List searchGroups;
    public Map groupCounts;
    public int lastIndexEpgVersion;
    public List indexResults;
    public List displayedGroups;
    public int[] groupOffsets;
    public List progRows;
    public final ActionRunnable3 progressRunnable;
    public String lastSourceKey;

    public ChannelPageView(MainActivity activity, boolean favorites, boolean embedded) {
        super(activity);
        this.activity = activity;
        this.favorites = favorites;
        this.embedded = embedded;
        ThemeColors th = UiUtils.getAppTheme(getContext());
        int primary = th.colorPrimary;
        int accent = th.colorPrimaryLight;
        this.theme = th;
        String title = favorites ? Localizer.format("收藏") : Localizer.format("频道");
        this.toolbar = new HeaderBar(getContext(), title, null);
        this.configLabel = UiUtils.createTextView(getContext(), "", 15.0f, th.colorPrimaryLight, 0, 48);
        this.groupLabel = UiUtils.createTextView(getContext(), "", 15.0f, th.colorText, 0, 48);
        this.scrollToContentPending = true;
        this.groupSearchContainer = new LinearLayout(getContext());
        this.searchField = new PlainPasteEditText(Objects.requireNonNull(getContext()), 0);
        this.recentContainer = new LinearLayout(getContext());
        this.recentScroll = new HorizontalScrollView(getContext());
        this.selection = new ChannelRegistry();
        this.selectBar = new LinearLayout(getContext());
        this.selectedCount = UiUtils.createTextView(getContext(), "", 17.0f, th.colorText, 0, 40);
        this.selectAllLabel = UiUtils.createTextView(getContext(), Localizer.format("全选本组"), 16.0f, th.colorPrimaryLight, 0, 56);
        this.hideButton = UiUtils.createTextView(getContext(), "", 16.0f, -1, 0, 48);
        this.channelView = new SizeChangeView(this, getContext());
        this.contentView = this.channelView;
        this.layoutManager = new GridLayoutManager(activity, 2);
        this.adapter = new ContentAdapter(this, 0);
        this.emptyLayout = new LinearLayout(getContext());
        this.loadingText = UiUtils.createTextView(getContext(), Localizer.format("正在更新节目单…"), 13.0f, th.colorText, 0, 56);
        this.nowNextCalculator = new NowNextCalculator();
        this.channels = (List) EmptyList.INSTANCE;
        this.channelSections = (Map) EmptyMaps.INSTANCE;
        this.showSubtitles = true;
        this.searchText = "";
        this.listLayout = AppSettings.getPreferences().getBoolean("listLayout", false);
        this.gridSpacing = UiUtils.viewDpToPxInt(this, 12);
        this.imageMode = ImageUrlBuilder.isActive();
        this.prefsListener = new SettingsChangeHandler2(this, 0);
        this.profileListener = new SettingsChangeHandler2(this, 1);
        this.historyListener = new SettingsChangeHandler2(this, 2);
        this.imageListener = new SettingsChangeHandler2(this, 3);
        setBackgroundColor(th.colorSurface);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(1);
        if (!favorites) {
            GradientDrawable plate = new GradientDrawable();
            plate.setShape(GradientDrawable.OVAL);
            plate.setColor(0xffffff & accent | (int) ((th.dark ? 0.22f : 0.14f) * 255.0f) << 24);
            Drawable[] layers = {plate, UiUtils.getTintedDrawable(getContext(), 2131034131, accent)};
            Drawable layerDrawable = new LayerDrawable(layers);
            layerDrawable.setBounds(0, 0, UiUtils.viewDpToPxInt(this, 18), UiUtils.viewDpToPxInt(this, 18));
            this.configLabel.setCompoundDrawablesRelative(null, null, layerDrawable, null);
            this.configLabel.setGravity(16);
            this.configLabel.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this, 5));
            this.configLabel.setPadding(UiUtils.viewDpToPxInt(this, 10), UiUtils.viewDpToPxInt(this, 12), UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 12));
            this.configLabel.setBackground(UiUtils.createRippleDrawable(getContext(), null, UiUtils.viewDpToPx(this, 8.0f)));
            this.configLabel.setMaxWidth(UiUtils.viewDpToPxInt(this, 200));
            this.configLabel.setOnClickListener(new ActionClickListener(this, 5));
            View childAt = this.toolbar.getChildAt(this.toolbar.getChildCount() - 1);
            ((ViewGroup) childAt).addView(this.configLabel);
            ImageButton a = this.toolbar.addAction(2131034153, new PageButtonListener(this, 3), Localizer.format("配置"));
            a.setVisibility(8);
            this.configButton = a;
            ImageButton a2 = this.toolbar.addAction(2131034172, new PageButtonListener(this, 4), Localizer.format("搜索"));
            a2.setVisibility(8);
            this.searchButton = a2;
            this.historyButton = this.toolbar.addAction(2131034148, new PageButtonListener(this, 5), Localizer.format("回看历史"));
            updateHistoryButton();
            this.addButton = this.toolbar.addAction(2131034112, new PageButtonListener(this, 6), Localizer.format("添加频道"));
            this.toolbar.getTitle().setMaxLines(1);
            this.toolbar.getTitle().setEllipsize(TextUtils.TruncateAt.END);
            TextView titleView = this.toolbar.getTitle();
            int i2 = this.toolbar.indexOfChild(titleView);
            this.toolbar.removeView(titleView);
            ViewGroup frameLayout = new FrameLayout(getContext());
            frameLayout.addView(titleView, new FrameLayout.LayoutParams(-2, -2, 8388627));
            this.toolbar.addView(frameLayout, i2, new LinearLayout.LayoutParams(0, -2, 1.0f));
            this.toolbar.getTitle().setGravity(16);
            this.toolbar.getTitle().setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this, 4));
        }
        ImageButton a3 = this.toolbar.addAction(2131034177, new PageButtonListener(this, 7), Localizer.format("收藏排序"));
        a3.setVisibility(favorites ? 0 : 8);
        this.sortButton = a3;
        root.addView(this.toolbar);
        this.selectBar.setOrientation(0);
        this.selectBar.setGravity(16);
        this.selectBar.setMinimumHeight(UiUtils.viewDpToPxInt(this.selectBar, 56));
        this.selectBar.setPadding(UiUtils.viewDpToPxInt(this.selectBar, 4), 0, UiUtils.viewDpToPxInt(this.selectBar, 4), 0);
        this.selectBar.setVisibility(8);
        TextView createTextView = UiUtils.createTextView(this.selectBar.getContext(), Localizer.format("取消"), 16.0f, th.colorPrimaryLight, 0, 56);
        createTextView.setPadding(UiUtils.viewDpToPxInt(createTextView, 12), UiUtils.viewDpToPxInt(createTextView, 10), UiUtils.viewDpToPxInt(createTextView, 12), UiUtils.viewDpToPxInt(createTextView, 10));
        createTextView.setBackground(UiUtils.createRippleDrawable(createTextView.getContext(), null, UiUtils.viewDpToPx(createTextView, 8.0f)));
        createTextView.setOnClickListener(new ActionClickListener(this, 0));
        this.selectBar.addView(createTextView);
        this.selectedCount.setGravity(17);
        this.selectBar.addView(this.selectedCount, new LinearLayout.LayoutParams(0, -2, 1.0f));
        this.selectAllLabel.setPadding(UiUtils.viewDpToPxInt(this.selectAllLabel, 12), UiUtils.viewDpToPxInt(this.selectAllLabel, 10), UiUtils.viewDpToPxInt(this.selectAllLabel, 12), UiUtils.viewDpToPxInt(this.selectAllLabel, 10));
        this.selectAllLabel.setBackground(UiUtils.createRippleDrawable(this.selectAllLabel.getContext(), null, UiUtils.viewDpToPx(this.selectAllLabel, 8.0f)));
        this.selectAllLabel.setOnClickListener(new ActionClickListener(this, 1));
        this.selectBar.addView(this.selectAllLabel);
        root.addView(this.selectBar);
        if (embedded && StringUtils3.areEqual(getGroup(), "\u0000fav")) {
            setGroup("*");
        }
        updateSidebarTitle();
        this.searchField.setHint(Localizer.format("频道或节目"));
        this.searchField.setSingleLine(true);
        this.searchField.setInputType(1);
        this.searchField.setImeOptions(3);
        this.searchField.setTextColor(th.colorText);
        this.searchField.setHintTextColor(th.colorDivider);
        this.searchField.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this.searchField, 10.0f), th.colorPressed));
        this.searchField.setPadding(UiUtils.viewDpToPxInt(this.searchField, 12), UiUtils.viewDpToPxInt(this.searchField, 8), UiUtils.viewDpToPxInt(this.searchField, 12), UiUtils.viewDpToPxInt(this.searchField, 8));
        this.searchField.addTextChangedListener(new KindedTextWatcher(this, 1));
        this.searchField.setOnEditorActionListener(new EditorActionHandler(this, 0));
        this.recentContainer.setOrientation(0);
        this.recentContainer.setGravity(16);
        this.recentContainer.setPadding(UiUtils.viewDpToPxInt(this.recentContainer, 16), 0, UiUtils.viewDpToPxInt(this.recentContainer, 16), UiUtils.viewDpToPxInt(this.recentContainer, 8));
        this.recentScroll.setHorizontalScrollBarEnabled(false);
        this.recentScroll.setVisibility(8);
        this.recentScroll.addView(this.recentContainer);
        this.groupSearchContainer.setOrientation(0);
        this.groupSearchContainer.setGravity(16);
        this.groupSearchContainer.setPadding(UiUtils.viewDpToPxInt(this.groupSearchContainer, 16), UiUtils.viewDpToPxInt(this.groupSearchContainer, 4), UiUtils.viewDpToPxInt(this.groupSearchContainer, 4), UiUtils.viewDpToPxInt(this.groupSearchContainer, 8));
        this.groupSearchContainer.setVisibility(8);
        this.groupSearchContainer.addView(this.searchField, new LinearLayout.LayoutParams(0, -2, 1.0f));
        TextView createTextView2 = UiUtils.createTextView(this.groupSearchContainer.getContext(), Localizer.format("取消"), 16.0f, th.colorPrimaryLight, 0, 56);
        createTextView2.setPadding(UiUtils.viewDpToPxInt(createTextView2, 12), UiUtils.viewDpToPxInt(createTextView2, 10), UiUtils.viewDpToPxInt(createTextView2, 12), UiUtils.viewDpToPxInt(createTextView2, 10));
        createTextView2.setBackground(UiUtils.createRippleDrawable(createTextView2.getContext(), null, UiUtils.viewDpToPx(createTextView2, 8.0f)));
        createTextView2.setOnClickListener(new ActionClickListener(this, 2));
        this.groupSearchContainer.addView(createTextView2);
        root.addView(this.groupSearchContainer);
        root.addView(this.recentScroll);
        SizeChangeView sv = this.channelView;
        sv.setLayoutManager(this.layoutManager);
        sv.setAdapter(this.adapter);
        sv.setItemAnimator(null);
        sv.setClipToPadding(false);
        sv.setPadding(0, 0, 0, UiUtils.viewDpToPxInt(this, 24));
        sv.addOnScrollListener(new ScrollListener(this));
        this.layoutManager.setSpanSizeLookup(new SpanLookup(this));
        sv.addItemDecoration(new SpacingDecoration(0, this));
        root.addView(sv, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        addView(root);
        this.emptyLayout.setOrientation(1);
        this.emptyLayout.setGravity(17);
        this.emptyLayout.setPadding(UiUtils.viewDpToPxInt(this, 32), 0, UiUtils.viewDpToPxInt(this, 32), UiUtils.viewDpToPxInt(this, 48));
        this.emptyLayout.setVisibility(8);
        addView(this.emptyLayout, new FrameLayout.LayoutParams(-1, -1));
        this.loadingText.setPadding(UiUtils.viewDpToPxInt(this.loadingText, 14), UiUtils.viewDpToPxInt(this.loadingText, 8), UiUtils.viewDpToPxInt(this.loadingText, 14), UiUtils.viewDpToPxInt(this.loadingText, 8));
        this.loadingText.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this.loadingText, 16.0f), primary));
        this.loadingText.setElevation(UiUtils.viewDpToPx(this.loadingText, 4.0f));
        this.loadingText.setVisibility(ChannelStore.dirty ? 0 : 8);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(-2, -2, 81);
        loadingParams.bottomMargin = UiUtils.viewDpToPxInt(this, 8);
        addView(this.loadingText, loadingParams);
        this.groupLabel.setGravity(16);
        this.groupLabel.setMinHeight(UiUtils.viewDpToPxInt(this.groupLabel, 44));
        this.groupLabel.setMaxWidth(UiUtils.viewDpToPxInt(this.groupLabel, 220));
        this.groupLabel.setMaxLines(1);
        this.groupLabel.setEllipsize(TextUtils.TruncateAt.END);
        this.groupLabel.setPadding(UiUtils.viewDpToPxInt(this.groupLabel, 16), 0, UiUtils.viewDpToPxInt(this.groupLabel, 12), 0);
        this.groupLabel.setCompoundDrawablePadding(UiUtils.viewDpToPxInt(this.groupLabel, 4));
        Drawable tintedDrawable = UiUtils.getTintedDrawable(this.groupLabel.getContext(), 2131034132, accent);
        tintedDrawable.setBounds(0, 0, UiUtils.viewDpToPxInt(this.groupLabel, 18), UiUtils.viewDpToPxInt(this.groupLabel, 18));
        this.groupLabel.setCompoundDrawablesRelative(null, null, tintedDrawable, null);
        this.groupLabel.setBackground(UiUtils.createRippleDrawable(this.groupLabel.getContext(), UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this.groupLabel, 22.0f), primary), UiUtils.viewDpToPx(this.groupLabel, 22.0f)));
        this.groupLabel.setElevation(UiUtils.viewDpToPx(this.groupLabel, 6.0f));
        this.groupLabel.setVisibility(8);
        this.groupLabel.setOnClickListener(new ActionClickListener(this, 3));
        this.groupLabel.setOnLongClickListener(new LongClickAction(this, 0));
        FrameLayout.LayoutParams groupLabelParams = new FrameLayout.LayoutParams(-2, -2, 8388691);
        groupLabelParams.setMarginStart(UiUtils.viewDpToPxInt(this, 16));
        groupLabelParams.bottomMargin = UiUtils.viewDpToPxInt(this, 12);
        addView(this.groupLabel, groupLabelParams);
        this.hideButton.setGravity(17);
        this.hideButton.setMinHeight(UiUtils.viewDpToPxInt(this.hideButton, 48));
        this.hideButton.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this.hideButton, 12.0f), accent));
        this.hideButton.setElevation(UiUtils.viewDpToPx(this.hideButton, 4.0f));
        this.hideButton.setVisibility(8);
        this.hideButton.setOnClickListener(new ActionClickListener(this, 4));
        FrameLayout.LayoutParams hideButtonParams = new FrameLayout.LayoutParams(-1, -2, 80);
        hideButtonParams.leftMargin = UiUtils.viewDpToPxInt(this, 16);
        hideButtonParams.rightMargin = UiUtils.viewDpToPxInt(this, 16);
        hideButtonParams.bottomMargin = UiUtils.viewDpToPxInt(this, 12);
        addView(this.hideButton, hideButtonParams);
        this.refreshTask = new TaskDispatcher3(0, this);
        this.lastSearchKey = "";
        this.searchGroups = (List) EmptyList.INSTANCE;
        this.groupCounts = (Map) EmptyMaps.INSTANCE;
        this.lastIndexEpgVersion = -1;
        this.indexResults = (List) EmptyList.INSTANCE;
        this.displayedGroups = (List) EmptyList.INSTANCE;
        this.groupOffsets = new int[0];
        sv.addOnItemTouchListener(new SwipeTouchListener(this));
        this.progRows = (List) EmptyList.INSTANCE;
        this.progressRunnable = new ActionRunnable3(this, 1);
        ChannelStore.listeners.add(this.prefsListener);
        AppSettings.listeners.add(this.profileListener);
        TraceHistory.history.add(this.historyListener);
        PreviewManager.listeners.add(this.historyListener);
        ArrayList imageListeners = ImageCache.listeners;
        if (!imageListeners.contains(this.imageListener)) {
            imageListeners.add(this.imageListener);
        }
        updateConfigLabel();
        Channel2 loadLastChannel = ChannelStore.loadLastChannel();
        this.lastSourceKey = loadLastChannel != null ? loadLastChannel.sourceKey() : null;
        refresh(false);
    }

    /** Profile id and group name that a hide action applies to, or null for groups that can't be hidden. */
    public static ObjectPair groupHideTarget(String key) {
        if (!StringUtils3.areEqual(key, "*") && !StringUtils3.areEqual(key, "\u0000fav") && !StringUtils3.areEqual(key, "\u0000sources")) {
            if (!StringUtils2.startsWith(key, "\u0001", false)) {
                return new ObjectPair(null, key);
            }
            ObjectPair parsed = ChannelStore.parseKey(key);
            if (parsed != null) {
                String profileId = (String) parsed.first;
                String name = (String) parsed.second;
                if (name != null) {
                    return new ObjectPair(profileId, name);
                }
            }
        }
        return null;
    }

    public static final void searchSubmitted(ChannelPageView page) {
        if (page.getSearching() && !page.channels.isEmpty()) {
            AppSettings.addSearchRecent(page.searchText);
        }
        page.hideKeyboard();
    }

    public static final void showGroupMenuFromTitle(ChannelPageView page, View view) {
        ObjectPair target = groupHideTarget(page.getGroup());
        if (target != null) {
            page.showGroupMenu(view, page.getGroup(), target, null);
        }
    }

    public static final void applyMainSection(ChannelPageView page, MainSection event) {
        int ordinal = event.ordinal();
        String key = null;
        switch (ordinal) {
            case 0: {
                ContentAdapter contentAdapter = page.adapter;
                Profile profile = ChannelStore.findActiveProfile();
                List header = ListUtils2.listOf(new Object[]{profile != null ? profile.name : null, profile != null ? profile.error : key, ChannelStore.activeProfile, ChannelStore.profiles.isEmpty()});
                if (header.equals(page.headerState)) {
                    break;
                }
                page.headerState = header;
                page.updateConfigLabel();
                if (contentAdapter.getItemCount() > 0) {
                    int headerRow = contentAdapter.getHeaderCount() - 1;
                    contentAdapter.notifyItemRangeChanged(headerRow, 1);
                }
                page.updateEmptyState();
                break;
            }
            case 1:
                page.updateConfigLabel();
                page.updateSidebarTitle();
                page.refresh(StringUtils3.areEqual(page.loadedProfileId, ChannelStore.activeSourceId));
                break;
            case 2:
                if (page.getInFav()) {
                    page.refresh(true);
                }
                break;
            case 3: {
                page.refreshNowNext();
                boolean mode = ImageUrlBuilder.isActive();
                if (AppSettings.getShowLogos() && (mode || page.imageMode)) {
                    page.imageMode = mode;
                    page.updateChannelBadges(null);
                }
                if (page.getSearching() && page.started) {
                    if (ChannelStore.currentPlaylist.searchIndex != null) {
                        page.refresh(false);
                        break;
                    }
                    page.startSearch(0);
                }
                break;
            }
            case 4:
                ViewMotion.animateVisibility$default(ViewMotion.INSTANCE, page.loadingText, ChannelStore.dirty, 0.0f, UiUtils.viewDpToPx(page, 12.0f), 52);
                break;
            case 5: {
                Channel2 loadLastChannel = ChannelStore.loadLastChannel();
                if (loadLastChannel != null) {
                    key = loadLastChannel.sourceKey();
                }
                if (StringUtils3.areEqual(key, page.lastSourceKey)) {
                    break;
                }
                page.lastSourceKey = key;
                page.refreshVisibleRows();
                break;
            }
            case 6:
                if (page.shouldShowPreviewHint() != page.previewHint) {
                    page.refresh(false);
                }
                break;
            default:
                Failures.noBranchMatched();
                return;
        }
    }

    public static final void showEpgResult(long gen, ChannelPageView page, EpgResult result, HashSet allowed) {
        if (gen != page.progGen) {
            return;
        }
        ArrayList rows = new ArrayList<>();
        Iterable shown = page.channels;
        HashSet shownIds = new HashSet<>();
        for (Channel2 channel : (Iterable<Channel2>) shown) {
            shownIds.add(channel.id);
        }
        for (Triple section : (List<Triple>) ListUtils2.listOf(new Triple[]{new Triple(Strings.format("正在播"), 0, result.nowPlaying),
                new Triple(Localizer.format("稍后"), 1, result.upcoming),
                new Triple(Localizer.format("回看"), 2, result.replay)})) {
            String title = (String) section.first;
            int kind = ((Number) section.second).intValue();
            Iterable hits = (List) section.third;
            ArrayList sectionRows = new ArrayList<>();
            for (EpgHit hit : (Iterable<EpgHit>) hits) {
                ProgramItem row = null;
                if ((allowed == null || allowed.contains(hit.index)) && (kind != 0 || !shownIds.contains(hit.index))) {
                    int channelId = hit.index;
                    Channel2 channel = ChannelStore.findChannel(channelId);
                    if (channel == null) {
                        // channels outside the loaded profile are looked up in the search index
                        ChannelIndex index = ChannelStore.currentPlaylist.searchIndex;
                        if (index != null && channelId >>> 24 == 0) {
                            ChannelList indexChannels = index.channels;
                            if (indexChannels != null) {
                                channel = (Channel2) ListOps.getOrNull(channelId, indexChannels);
                            }
                        }
                    }
                    if (channel != null) {
                        row = new ProgramItem(hit, channel, kind);
                    }
                }
                if (row != null) {
                    sectionRows.add(row);
                }
            }
            if (!sectionRows.isEmpty()) {
                rows.add(title);
                rows.addAll(sectionRows);
            }
        }
        page.setProgRows(rows);
    }

    public static final boolean showsSourceHeader(ResultHolder filter, String key) {
        if (((CharSequence) filter.value).length() == 0) {
            if (ChannelStore.isMergedMode() && ChannelStore.hasSourceHeader(StringUtils3.areEqual(key, "*") ? null : key)) {
                return true;
            }
        }
        return false;
    }

    public static final ArrayList groupEntries(ChannelPageView page, boolean includeAll) {
        ArrayList keys = collectGroupKeys(page, includeAll, 1);
        ArrayList entries = new ArrayList<>(ListUtils.sizeOrDefault(keys, 10));
        int size = keys.size();
        int i = 0;
        while (i < size) {
            Object o = keys.get(i);
            i++;
            String key = (String) o;
            String label = groupLabelOf(key);
            int count;
            if (key.equals("*")) {
                count = ChannelStore.allChannels().size();
            } else if (key.equals("\u0000fav")) {
                count = ChannelStore.getFavorites().size();
            } else {
                Integer groupSize = ChannelStore.groupSize(key);
                count = groupSize != null ? groupSize.intValue() : -1;
            }
            entries.add(new Triple(key, label, count));
        }
        return entries;
    }

    public static final ArrayList pickerRows(ResultHolder filter, List entries) {
        ArrayList rows = new ArrayList<>();
        for (Triple entry : (List<Triple>) entries) {
            List entryRows;
            if (showsSourceHeader(filter, (String) entry.first)) {
                entryRows = ListUtils2.listOf(new ObjectPair[]{new ObjectPair(Boolean.TRUE, entry), new ObjectPair(Boolean.FALSE, entry)});
            } else {
                entryRows = ListUtils2.listOf(new ObjectPair(Boolean.FALSE, entry));
            }
            rows.addAll(entryRows);
        }
        return rows;
    }

    public static final void applySearchResult(long gen, ChannelPageView page, String query, SharedResource result, int attempt, Map groupNames) {
        if (gen == page.searchGen && page.getSearching() && StringUtils3.areEqual(page.searchText, query)) {
            if (!ChannelStore.matchesLoadedSources((List) result.thread)) {
                page.lastSearchKey = "";
                if (attempt < 5) {
                    page.postDelayed(new DelayedSearchTask(gen, page, query, attempt, 1), 120L);
                    return;
                }
                page.searchPending = false;
                return;
            }
            HashMap counts = new HashMap<>(((List) result.items).size());
            Iterable groups = (List) result.items;
            ArrayList list = new ArrayList<>();
            for (SearchGroupHit hit : (Iterable<SearchGroupHit>) groups) {
                ArrayList groupChannels = new ArrayList<>(hit.channelIds.length);
                for (int channelId : hit.channelIds) {
                    Channel2 channel = ChannelStore.findChannel(channelId);
                    if (channel != null) {
                        groupChannels.add(channel);
                    }
                }
                NamedEntries group = null;
                if (!groupChannels.isEmpty()) {
                    ObjectPair name = (ObjectPair) groupNames.get(hit.key);
                    if (name == null) {
                        name = new ObjectPair(null, "");
                    }
                    String profileId = (String) name.first;
                    String groupName = (String) name.second;
                    if (profileId != null) {
                        counts.put(profileId, hit.count);
                    }
                    group = new NamedEntries(profileId, groupName, groupChannels);
                }
                if (group != null) {
                    list.add(group);
                }
            }
            page.searchPending = false;
            page.searchTotal = result.refCount;
            page.groupCounts = counts;
            page.searchGroups = list;
            page.refresh(false);
        }
    }

    public static final void openManualChannel(ChannelPageView page) {
        MainActivity mainActivity = page.activity;
        Navigation.openManualChannel(mainActivity, null, ChannelStore.sourceOfGroup(page.getGroupKey()));
    }

    public static final void retrySearch(long gen, ChannelPageView page, String query, int attempt) {
        if (gen == page.searchGen && page.getSearching() && StringUtils3.areEqual(page.searchText, query)) {
            page.startSearch(attempt + 1);
        }
    }

    public static final boolean access$getFilterOn(ChannelPageView page) {
        return page.getFilterOn();
    }

    public static final String access$getGroup(ChannelPageView page) {
        return page.getGroup();
    }

    public static final List access$getGroupKeys(ChannelPageView page) {
        return page.getGroupKeys();
    }

    public static final String access$getHeaderText(ChannelPageView page) {
        return page.getHeaderText();
    }

    public static final void showGroupMenuFromLabel(ChannelPageView page, View view) {
        ObjectPair target = groupHideTarget(page.getGroup());
        if (target != null) {
            page.showGroupMenu(view, page.getGroup(), target, null);
        }
    }

    public static final ObjectPair access$getNeighbors(ChannelPageView page) {
        return page.getNeighbors();
    }

    /**
     * Whether the list starts with the search row, which opens search when tapped: on the
     * channel page while search is closed and the toolbar shows no search button.
     */
    public static final boolean hasHeader(ChannelPageView page) {
        View searchButton = page.searchButton;
        return !page.favorites && !page.embedded && !page.getSearching() && !page.getSearchOpen()
                && (searchButton == null || searchButton.getVisibility() != View.VISIBLE);
    }

    /** Whether the page is selecting channels rather than playing them. */
    public static final boolean isInSelectMode(ChannelPageView page) {
        return page.selectMode;
    }

    /** The programme rows shown after the channels; the same as access$getShownProgs. */
    public static final List getSearchResults(ChannelPageView page) {
        return page.getShownProgs();
    }

    /** The page's title line; the same as access$getHeaderText. */
    public static final String getHeaderTitle(ChannelPageView page) {
        return page.getHeaderText();
    }

    /** Whether the channel/programme filter tabs show; the same as access$getFilterOn. */
    public static final boolean isGroupVisible(ChannelPageView page) {
        return page.getFilterOn();
    }

    /** Whether swiping sideways moves between groups: only while the page shows groups. */
    public static final boolean isSwipeEnabled(ChannelPageView page) {
        return page.getShowsGroups();
    }

    /** The keys of the groups a swipe can move between. */
    public static final List channelsOf(ChannelPageView page) {
        return page.getGroupKeys();
    }

    /** The groups a swipe moves to: (previous, next), either null at the ends. */
    public static final ObjectPair buildSwipeActions(ChannelPageView page) {
        return page.getNeighbors();
    }

    /** Shows the group a swipe chose. */
    public final void performSwipeAction(String key) {
        selectGroup(key);
    }

    public static final boolean access$getShowGroup(ChannelPageView page) {
        return page.getShowGroup();
    }

    private final boolean getFavGroup() {
        if (!favorites) {
            if (!AppSettings.getBarTabs().contains("fav")) {
                return true;
            }
        }
        return false;
    }

    private final boolean getFilterOn() {
        return getSearching() && !channels.isEmpty() && programCount > 0;
    }

    private final String getGroup() {
        String prefKey = ChannelStore.prefKey("group");
        String group;
        if (prefKey != null) {
            group = AppSettings.getPreferences().getString(prefKey, null);
            if (group == null) {
                group = "*";
            }
        } else {
            group = "*";
        }
        if (group.equals("\u0001fav")) {
            group = "\u0000fav";
        }
        if ((!group.equals("\u0000fav") || getFavGroup())
                && (!group.equals("\u0000sources") && !StringUtils2.startsWith(group, "\u0001", false) || ChannelStore.isMergedMode())) {
            if (!group.equals("\u0000fav")) {
                ObjectPair parsed = ChannelStore.parseKey(group);
                if (parsed != null) {
                    String profileId = (String) parsed.first;
                    if (profileId != null) {
                        List profiles = ChannelStore.enabledProfiles();
                        if (profiles.isEmpty()) {
                            return "*";
                        }
                        Iterator it = profiles.iterator();
                        do {
                            if (!it.hasNext()) {
                                return "*";
                            }
                        } while (!StringUtils3.areEqual(((Profile) it.next()).id, profileId));
                    }
                }
            }
            if (!isHiddenSourceGroup(group)) {
                return group;
            }
        }
        return "*";
    }

    private final String getGroupKey() {
        if (!StringUtils3.areEqual(getGroup(), "*") && !StringUtils3.areEqual(getGroup(), "\u0000fav")) {
            return getGroup();
        }
        return null;
    }

    private final List<String> getGroupKeys() {
        return collectGroupKeys(this, false, 2);
    }

    private final String getHeaderText() {
        boolean searching = getSearching();
        String suffix = "";
        if (searching) {
            int size;
            if (ChannelStore.currentPlaylist.searchIndex != null) {
                size = channels.size();
            } else {
                size = Math.max(searchTotal, channels.size());
            }
            String more = size > channels.size()
                    ? " · ".concat(Localizer.format("还有 {0} 项未显示", Integer.valueOf(size - channels.size())))
                    : "";
            String head = Localizer.format("「{0}」· {1} 个结果", searchText, size);
            int count = this.programCount;
            return CommonUtils.concat3(head, more,
                    count > 0 ? " · ".concat(Localizer.format("{0} 个节目", Integer.valueOf(count))) : suffix);
        }
        Profile profile = ChannelStore.findActiveProfile();
        if ((profile != null ? profile.error : null) != null) {
            suffix = Localizer.format(" · 更新失败，显示旧列表");
        }
        if (!favorites && !getShowsGroups()) {
            return Localizer.format("{0} · {1} 个频道{2}", groupLabelOf(getGroup()), channels.size(), suffix);
        }
        return Localizer.format("{0} 个频道{1}", channels.size(), suffix);
    }

    private final boolean getInFav() {
        return favorites || StringUtils3.areEqual(getGroup(), "\u0000fav");
    }

    private final ObjectPair getNeighbors() {
        String group = getGroup();
        Iterable keys = getGroupKeys();
        ArrayList visible = new ArrayList<>();
        for (Object o : keys) {
            String key = (String) o;
            if (!StringUtils3.areEqual(key, group) && isHiddenSourceGroup(key)) {
                continue;
            }
            visible.add(o);
        }
        int index = visible.indexOf(group);
        if (getShowsGroups() && visible.size() > 2 && index >= 0) {
            Object previous = ListOps.getOrNull(index - 1, visible);
            Object next = ListOps.getOrNull(index + 1, visible);
            return new ObjectPair(previous, next);
        }
        return new ObjectPair(null, null);
    }

    private final boolean getSearchOpen() {
        return ViewMotion.isShowing(groupSearchContainer);
    }

    private final boolean getSearching() {
        return searchText.length() > 0;
    }

    private final boolean getShowGroup() {
        return getSearching();
    }

    private final int getShownChannels() {
        if (getFilterOn() && searchFilter == 2) {
            return 0;
        }
        return channels.size();
    }

    private final List<Object> getShownProgs() {
        if (getFilterOn() && searchFilter == 1) {
            return (List) EmptyList.INSTANCE;
        }
        return progRows;
    }

    private final boolean getShowsGroups() {
        return !favorites && !embedded && !getSearching() && !getSearchOpen() && ChannelStore.activeLoaded
                && !ChannelStore.currentPlaylist.ids.isEmpty();
    }

    public static final int access$getShownChannels(ChannelPageView page) {
        return page.getShownChannels();
    }

    public static final List access$getShownProgs(ChannelPageView page) {
        return page.getShownProgs();
    }

    public static final boolean access$getShowsGroups(ChannelPageView page) {
        return page.getShowsGroups();
    }

    public static final void access$setSearchFilter(ChannelPageView page, int filter) {
        page.setSearchFilter(filter);
    }

    /** True for a whole-source group whose source is currently disabled. */
    public static boolean isHiddenSourceGroup(String key) {
        if (StringUtils2.startsWith(key, "\u0001", false)) {
            ObjectPair parsed = ChannelStore.parseKey(key);
            if (parsed != null) {
                String profileId = (String) parsed.first;
                if ((String) parsed.second == null && ChannelStore.isSourceDisabled(profileId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final void applyIndexResults(ChannelPageView page, String query, ChannelIndex index, int version, int epgVersion, List results) {
        if (StringUtils3.areEqual(page.lastIndexQuery, query) && page.lastIndex == index && page.lastIndexVersion == version
                && page.lastIndexEpgVersion == epgVersion && ChannelStore.currentPlaylist.searchIndex == index) {
            page.indexResults = results;
            if (page.getSearching()) {
                page.refresh(false);
            }
        }
    }

    private final void setGroup(String group) {
        String prefKey = ChannelStore.prefKey("group");
        if (prefKey != null) {
            AppSettings.getPreferences().edit().putString(prefKey, group).apply();
        }
    }

    private final void setProgRows(List<? extends Object> rows) {
        if (StringUtils3.areEqual(rows, this.progRows)) {
            return;
        }
        this.progRows = rows;
        int count = 0;
        if (rows == null || !rows.isEmpty()) {
            Iterator<? extends Object> it = rows.iterator();
            while (it.hasNext()) {
                if (it.next() instanceof ProgramItem && ++count < 0) {
                    ListUtils2.throwCountOverflow();
                    throw null;
                }
            }
        }
        programCount = count;
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private final void setSearchFilter(int filter) {
        if (filter == this.searchFilter) {
            return;
        }
        this.searchFilter = filter;
        adapter.notifyDataSetChanged();
        channelView.scrollToPosition(0);
        scheduleVisibleUpdate();
    }

    public static ArrayList collectGroupKeys(ChannelPageView page, boolean includeAll, int mask) {
        boolean filtered;
        if ((mask & 1) != 0) {
            filtered = false;
        } else {
            filtered = true;
        }
        if ((mask & 2) != 0) {
            includeAll = false;
        }
        if (ChannelStore.isMergedMode()) {
            String group = page.getGroup();
            ArrayList keys = ChannelStore.groupKeysWithSources(StringUtils3.areEqual(group, "*") ? null : group, filtered, filtered, includeAll);
            ArrayList result = new ArrayList<>(ListUtils.sizeOrDefault(keys, 10));
            int size = keys.size();
            int i = 0;
            while (i < size) {
                Object o = keys.get(i);
                i++;
                String key = (String) o;
                if (key == null) {
                    key = "*";
                }
                result.add(key);
            }
            if (page.getFavGroup()) {
                return ListUtils.plus(ListUtils2.listOf(new String[]{(String) result.get(0), "\u0000fav"}), ListUtils.drop(1, result));
            }
            return result;
        }
        return ListUtils.plus(ListUtils.plus(ListUtils2.listOf("*"), page.getFavGroup() ? ListUtils2.listOf("\u0000fav") : (List) EmptyList.INSTANCE), ChannelStore.groupNames());
    }

    public static String groupLabelOf(String key) {
        if (key.equals("\u0000fav")) {
            return Localizer.format("收藏");
        }
        if (key.equals("*")) {
            return ChannelStore.groupTitle(null);
        }
        if (key.equals("")) {
            return Localizer.format("未分组");
        }
        if (!key.equals("\u0000sources") && !StringUtils2.startsWith(key, "\u0001", false)) {
            return key;
        }
        return ChannelStore.groupTitle(key);
    }

    public static final void hideGroup(String key, ChannelPageView page, ObjectPair target, Task2 onDone) {
        boolean current = StringUtils3.areEqual(key, page.getGroup());
        String label = groupLabelOf(key);
        if (current) {
            List<String> keys = page.getGroupKeys();
            int index = keys.indexOf(key);
            int last = keys.size() - 1;
            String next = "*";
            pick: {
                if (last > 2) {
                    String after = (String) ListOps.getOrNull(index + 1, keys);
                    if (after != null) {
                        if (groupHideTarget(after) == null) {
                            after = null;
                        }
                        if (after != null) {
                            next = after;
                            break pick;
                        }
                    }
                    String before = (String) ListOps.getOrNull(index - 1, keys);
                    if (before != null) {
                        next = before;
                    }
                }
            }
            page.setGroup(next);
        }
        String profileId = (String) target.first;
        String group = (String) target.second;
        if (profileId == null) {
            ChannelStore.hideGroup(group, true);
        } else {
            ChannelStore.hideSourceGroup(profileId, group, true);
        }
        if (current) {
            page.scrollToContentPending = true;
        }
        UiUtils.showLongFlashMessage(page.activity, Localizer.format("已隐藏「{0}」，可在编辑配置中恢复", label));
        if (onDone != null) {
            onDone.invoke();
        }
    }

    public final void scrollPastHeader() {
        int padding = this.extraBottomPadding;
        View list = this.channelView;
        if (padding != 0) {
            this.extraBottomPadding = 0;
            list.setPadding(0, 0, 0, bottomPadding());
        }
        layoutManager.scrollToPositionWithOffset(1, 0);
        list.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    public final void openProfiles() {
        MainActivity mainActivity = this.activity;
        if (mainActivity.sidePanel == null) {
            if (!AppSettings.getBarTabs().contains("profiles")) {
                mainActivity.startActivity(new Intent(mainActivity, ProfilesActivity.class));
                return;
            }
        }
        mainActivity.openTab("profiles");
    }

    public final void selectGroup(String key) {
        if (!StringUtils3.areEqual(key, getGroup())) {
            if (!isHiddenSourceGroup(key)) {
                setGroup(key);
                scrollToContentPending = true;
                refresh(false);
                return;
            }
            ObjectPair parsed = ChannelStore.parseKey(key);
            if (parsed != null) {
                String profileId = (String) parsed.first;
                if (profileId != null) {
                    Profile profile = ChannelStore.findProfile(profileId);
                    if (profile != null) {
                        boolean switched = ChannelStore.switchProfile(profileId, true);
                        MainActivity mainActivity = this.activity;
                        if (!switched) {
                            Navigation.showSwitchFailure(mainActivity, ChannelStore.switchBlockReason(profileId));
                            return;
                        }
                        ChannelStore.INSTANCE.applySelectedProfile();
                        UiUtils.showLongFlashMessage(mainActivity, Localizer.format("已切换到「{0}」", profile.name));
                    }
                }
            }
        }
    }

    public final void playChannel(Channel2 channel, View view) {
        boolean inFav = getInFav();
        boolean normalPlay = !inFav && !getSearching();
        String group = getInFav() && !getSearching() ? "\u0000fav" : normalPlay ? getGroupKey() : null;
        boolean fromAllChannels = normalPlay && StringUtils3.areEqual(getGroup(), "*");
        this.activity.playChannel(channel, group, fromAllChannels, view);
        if (normalPlay && getShowsGroups()) {
            String current = getGroup();
            String prefKey = ChannelStore.prefKey("recentGroups");
            if (prefKey != null) {
                String saved = AppSettings.getPreferences().getString(prefKey, null);
                List recent;
                if (saved != null) {
                    recent = StringUtils.split(saved, new String[]{"\u0002"});
                } else {
                    recent = (List) EmptyList.INSTANCE;
                }
                if (!StringUtils3.areEqual(ListUtils.firstOrNull(recent), current)) {
                    List head = ListUtils2.listOf(current);
                    ArrayList rest = new ArrayList<>();
                    Iterator it = recent.iterator();
                    while (it.hasNext()) {
                        Object o = it.next();
                        if (!StringUtils3.areEqual((String) o, current)) {
                            rest.add(o);
                        }
                    }
                    List updated = ListUtils.take(ListUtils.plus(head, rest), 6);
                    AppSettings.getPreferences().edit().putString(prefKey, ListUtils.joinToString(updated, "\u0002", null, null, null, 62)).apply();
                }
            }
        }
        if (getSearching()) {
            AppSettings.addSearchRecent(searchText);
        }
    }

    public final void refreshVisibleRows() {
        ContentAdapter contentAdapter = this.adapter;
        int count = contentAdapter.getListOffset() - contentAdapter.getHeaderCount();
        if (count > 0 && contentAdapter.getItemCount() > contentAdapter.getHeaderCount()) {
            int start = contentAdapter.getHeaderCount();
            int range = Math.min(count, contentAdapter.getItemCount() - contentAdapter.getHeaderCount());
            contentAdapter.notifyItemRangeChanged(start, range);
        }
    }

    public final void refreshNowNext() {
        if (!channels.isEmpty()) {
            List list = channels;
            Map sections = nowNextCalculator.compute(ChannelStore.epgVersion, list);
            if (!StringUtils3.areEqual(sections, channelSections)) {
                channelSections = sections;
                if (hasSubtitles() != showSubtitles) {
                    showSubtitles = hasSubtitles();
                }
                refreshVisibleRows();
            }
        }
    }

    public final void refreshItemsFor(String key) {
        ViewGroup list = this.channelView;
        int childCount = list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = list.getChildAt(i);
            String childKey = null;
            if (child instanceof ChannelCoverCardView) {
                if (key != null) {
                    Channel2 channel = ((ChannelCoverCardView) child).getChannel();
                    if (channel != null) {
                        childKey = channel.url;
                    }
                    if (!StringUtils3.areEqual(childKey, key)) {
                        continue;
                    }
                }
                ((ChannelCoverCardView) child).refreshProgram();
            } else if (child instanceof ChannelItemView) {
                if (key != null) {
                    Channel2 channel = ((ChannelItemView) child).getChannel();
                    if (channel != null) {
                        childKey = channel.url;
                    }
                    if (!StringUtils3.areEqual(childKey, key)) {
                        continue;
                    }
                }
                ((ChannelItemView) child).refreshProgram();
            }
        }
    }

    public final void updateChannelBadges(String logoUrl) {
        ViewGroup list = this.channelView;
        int childCount = list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = list.getChildAt(i);
            if (child instanceof ChannelCoverCardView) {
                if (logoUrl != null) {
                    Channel2 channel = ((ChannelCoverCardView) child).getChannel();
                    if (channel == null || !ImageUrlBuilder.logoUrl(channel).equals(logoUrl)) {
                        continue;
                    }
                }
                ChannelCoverCardView cardView = (ChannelCoverCardView) child;
                Channel2 channel = cardView.channel;
                if (channel != null) {
                    String url = ImageUrlBuilder.logoUrl(channel);
                    cardView.badgeImage.load(url);
                    cardView.coverImage.load(url);
                }
            } else if (child instanceof ChannelItemView) {
                if (logoUrl != null) {
                    Channel2 channel = ((ChannelItemView) child).getChannel();
                    if (channel == null || !ImageUrlBuilder.logoUrl(channel).equals(logoUrl)) {
                        continue;
                    }
                }
                ChannelItemView itemView = (ChannelItemView) child;
                Channel2 channel = itemView.channel;
                if (channel != null) {
                    itemView.logoDrawer.load(ImageUrlBuilder.logoUrl(channel));
                }
            }
        }
    }

    public final void updateSelectStates() {
        ViewGroup list = this.channelView;
        int childCount = list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = list.getChildAt(i);
            if (child instanceof ChannelCoverCardView) {
                ChannelCoverCardView cardView = (ChannelCoverCardView) child;
                Channel2 channel = cardView.getChannel();
                if (channel != null) {
                    cardView.setSelectState(selectStateOf(channel));
                }
            } else if (child instanceof ChannelItemView) {
                ChannelItemView itemView = (ChannelItemView) child;
                Channel2 channel = itemView.getChannel();
                if (channel != null) {
                    itemView.setSelectState(selectStateOf(channel));
                }
            }
        }
    }

    public final void refresh(boolean animate) {
        List empty = (List) EmptyList.INSTANCE;
        String group = getGroup();
        String fallback = "*";
        if (!StringUtils3.areEqual(group, "*") && !StringUtils3.areEqual(getGroup(), "\u0000fav")) {
            String groupKey = getGroupKey();
            boolean hidden;
            if (groupKey != null && !groupKey.equals("\u0000sources")) {
                ObjectPair parsed = ChannelStore.parseKey(groupKey);
                if (parsed == null) {
                    hidden = ChannelStore.hiddenGroupSet.contains(groupKey);
                } else {
                    String profileId = (String) parsed.first;
                    String name = (String) parsed.second;
                    hidden = name != null && ChannelStore.hiddenGroupsOf(profileId).contains(name);
                }
            } else {
                hidden = false;
            }
            if (hidden) {
                setGroup("*");
            }
        }
        String groupKey = getGroupKey();
        // the ungrouped bucket may have disappeared after a reload
        if (StringUtils3.areEqual(groupKey, "")) {
            if (!ChannelStore.noUngrouped(ChannelStore.currentGroups())) {
                fallback = null;
            }
        } else {
            ObjectPair parsed = ChannelStore.parseKey(groupKey);
            if (parsed != null) {
                String profileId = (String) parsed.first;
                String name = (String) parsed.second;
                fallback = CommonUtils.concat("\u0001", profileId);
                if (!StringUtils3.areEqual(name, "") || !ChannelStore.noUngrouped(StringUtils3.areEqual(profileId, ChannelStore.activeSourceId) ? ChannelStore.currentGroups() : ChannelStore.groupsOf(profileId))) {
                    fallback = null;
                }
            } else {
                fallback = null;
            }
        }
        if (fallback != null) {
            setGroup(fallback);
        }
        updateHeaderButtons();
        List previous = channels;
        Map previousSections = channelSections;
        int oldCount = this.adapter.getItemCount();
        int oldStart = this.adapter.getHeaderCount();
        ChannelIndex index = ChannelStore.currentPlaylist.searchIndex;
        List list;
        if (getSearching() && index != null) {
            String query = searchText;
            int version = ChannelStore.indexVersion(index);
            int epgVersion = ChannelStore.epgVersion;
            if (!StringUtils3.areEqual(query, lastIndexQuery) || index != lastIndex || version != lastIndexVersion || epgVersion != lastIndexEpgVersion) {
                lastIndexQuery = query;
                lastIndex = index;
                lastIndexVersion = version;
                lastIndexEpgVersion = epgVersion;
                ChannelListCache.executor.execute(new IndexSearchTask(this, query, index, version, epgVersion));
            }
            list = this.indexResults;
        } else if (getSearching()) {
            startSearch(0);
            List groups = this.displayedGroups = searchGroups;
            list = new ArrayList<>();
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                list.addAll(((NamedEntries) it.next()).items);
            }
        } else if (getInFav()) {
            ChannelStore.reloadFavorites();
            this.displayedGroups = empty;
            list = ChannelStore.getFavorites();
        } else {
            list = ChannelStore.channelsInGroup(getGroupKey());
        }
        if (getSearching() && index != null || !getSearching()) {
            this.displayedGroups = empty;
        }
        int[] oldOffsets = this.groupOffsets;
        int[] offsets;
        if (getSearching() && this.displayedGroups.size() >= 2) {
            // start offset of each search group within the merged channel list
            Iterable groups = this.displayedGroups;
            Number total = 0;
            int estimate = ListUtils.sizeOrDefault(groups, 9);
            List running;
            if (estimate == 0) {
                running = ListUtils2.listOf(total);
            } else {
                ArrayList acc = new ArrayList<>(estimate + 1);
                acc.add(total);
                for (NamedEntries searchGroup : (Iterable<NamedEntries>) groups) {
                    int value = total.intValue();
                    total = searchGroup.items.size() + value;
                    acc.add(total);
                }
                running = acc;
            }
            offsets = ListUtils.toIntArray(ListUtils.dropLast(1, running));
        } else {
            offsets = new int[0];
        }
        this.groupOffsets = offsets;
        channels = list;
        previewHint = shouldShowPreviewHint();
        channelSections = nowNextCalculator.compute(ChannelStore.epgVersion, list);
        boolean subtitlesChanged = hasSubtitles() != showSubtitles;
        showSubtitles = hasSubtitles();
        if (selectMode && !StringUtils3.areEqual(loadedProfileId, ChannelStore.activeSourceId)) {
            exitSelectMode();
        }
        if (!StringUtils3.areEqual(loadedProfileId, ChannelStore.activeSourceId)) {
            this.scrollToContentPending = true;
        }
        loadedProfileId = ChannelStore.activeSourceId;
        if (animate && !subtitlesChanged && oldCount > 0 && this.adapter.getItemCount() > 0 && oldStart == this.adapter.getHeaderCount() && oldOffsets.length == 0 && this.groupOffsets.length == 0) {
            this.adapter.notifyItemRangeChanged(oldStart - 1, 1);
            ListDiff.dispatch(this.adapter, previous, list, oldStart, new ValueMapper(13), new RowComparator(previousSections, this, 1));
        } else {
            this.adapter.notifyDataSetChanged();
        }
        if (selectMode) {
            updateSelectionBar();
        }
        updateEmptyState();
        scheduleVisibleUpdate();
        updateGroupButton(true);
        View search = searchButton;
        if (search != null) {
            search.setVisibility(getShowsGroups() ? 0 : 8);
        }
        if (this.scrollToContentPending && getShowsGroups() && this.adapter.getItemCount() > 1) {
            this.scrollToContentPending = false;
            scrollPastHeader();
        }
        if (!channels.isEmpty() && !firstContentShown) {
            firstContentShown = true;
            post(new ActionRunnable3(this, 0));
        }
    }

    public final void scheduleProgRows() {
        Native.cancelHandle(progGen += 1L);
        ActionRunnable3 task = this.progressRunnable;
        removeCallbacks(task);
        if (getSearching() && !favorites) {
            if (LicenseManager.isPro() && ChannelStore.listener != null) {
                postDelayed(task, 250L);
                return;
            }
        }
        setProgRows((List) EmptyList.INSTANCE);
    }

    public final int selectStateOf(Channel2 channel) {
        if (!selectMode) {
            return 0;
        }
        if (selection.contains(channel)) {
            return 2;
        }
        return 1;
    }

    public final void showGroupPicker() {
        if (ChannelStore.isMergedMode()) {
            String group = getGroup();
            String sourceId = ChannelStore.sourceIdOfGroup(StringUtils3.areEqual(group, "*") ? null : group);
            if (sourceId != null) {
                ChannelStore.ensureGroupCounts(sourceId, true);
            }
        }
        String prefKey = ChannelStore.prefKey("recentGroups");
        List recent = (List) EmptyList.INSTANCE;
        if (prefKey != null) {
            Set valid = ListUtils.toSet(collectGroupKeys(this, true, 1));
            String saved = AppSettings.getPreferences().getString(prefKey, null);
            if (saved != null) {
                recent = StringUtils.split(saved, new String[]{"\u0002"});
            }
            ArrayList kept = new ArrayList<>();
            Iterator it = recent.iterator();
            while (it.hasNext()) {
                Object o = it.next();
                String key = (String) o;
                if (!StringUtils3.areEqual(key, getGroup()) && valid.contains(key)) {
                    kept.add(o);
                }
            }
            recent = ListUtils.take(kept, 4);
        }
        ResultHolder entries = new ResultHolder();
        entries.value = groupEntries(this, false);
        ResultHolder filter = new ResultHolder();
        filter.value = "";
        ResultHolder rows = new ResultHolder();
        rows.value = pickerRows(filter, (List) entries.value);
        ResultHolder dialogRef = new ResultHolder();
        BaseView grid = new BaseView(getContext());
        grid.setHasFixedSize(true);
        grid.setMinimumWidth(UiUtils.viewDpToPxInt(grid, 280));
        int spans;
        if (getContext().getResources().getConfiguration().fontScale >= 1.6f) {
            spans = 1;
        } else {
            spans = Math.max(2, (getContext().getResources().getConfiguration().screenWidthDp - 64) / 150);
        }
        GroupPickerGridLayoutManager gridLayout = new GroupPickerGridLayoutManager(getContext(), spans);
        float radius = UiUtils.viewDpToPx(this, 12.0f);
        ChannelGroupAdapter pickerAdapter = new ChannelGroupAdapter(recent, filter, rows, this, radius, dialogRef, entries);
        gridLayout.setSpanSizeLookup(new GridSpanSizeLookup(pickerAdapter, spans));
        grid.setLayoutManager(gridLayout);
        grid.setAdapter(pickerAdapter);
        grid.setItemAnimator(null);
        grid.addOnScrollListener(new PickerScrollListener(this, pickerAdapter, gridLayout, spans));
        TextView filterField = new PlainPasteEditText(Objects.requireNonNull(getContext()), 0);
        filterField.setHint(Localizer.format("分组名"));
        filterField.setSingleLine(true);
        filterField.addTextChangedListener(new PickerFilterWatcher(filter, entries, rows, pickerAdapter, this, 0));
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(1);
        content.setPadding(UiUtils.viewDpToPxInt(content, 16), UiUtils.viewDpToPxInt(content, 4), UiUtils.viewDpToPxInt(content, 16), 0);
        int selected = -1;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.bottomMargin = UiUtils.viewDpToPxInt(content, 8);
        content.addView(filterField, params);
        content.addView(grid, new LinearLayout.LayoutParams(-1, UiUtils.viewDpToPxInt(content, 420)));
        int recentRows = pickerAdapter.getRecentSectionCount();
        int i = 0;
        for (ObjectPair row : (List<ObjectPair>) rows.value) {
            if (!(Boolean) row.first && StringUtils3.areEqual(((Triple) row.second).first, getGroup())) {
                selected = i;
                break;
            }
            i++;
        }
        int position = recentRows + selected;
        if (position >= pickerAdapter.getRecentSectionCount()) {
            gridLayout.scrollToPositionWithOffset(position, UiUtils.viewDpToPxInt(this, 64));
        }
        Dialog dialog = new AlertDialog.Builder(getContext()).setTitle(Localizer.format("全部分组"))
                .setView(content).setNegativeButton(Localizer.format("关闭"), null).create();
        dialogRef.value = dialog;
        dialog.show();
    }

    public final void showRecentSearches() {
        List searchRecent;
        if (ViewMotion.isShowing(this.groupSearchContainer) && searchText.length() == 0) {
            searchRecent = AppSettings.getSearchRecent();
        } else {
            searchRecent = (List) EmptyList.INSTANCE;
        }
        ViewGroup container = this.recentContainer;
        container.removeAllViews();
        recentScroll.setVisibility(searchRecent.isEmpty() ? 8 : 0);
        if (searchRecent.isEmpty()) {
            return;
        }
        ThemeColors colors = this.theme;
        for (Object o : searchRecent) {
            String text = (String) o;
            TextView chip = UiUtils.createTextView(getContext(), text, 14.0f, colors.colorText, 0, 56);
            chip.setPadding(UiUtils.viewDpToPxInt(chip, 12), UiUtils.viewDpToPxInt(chip, 6), UiUtils.viewDpToPxInt(chip, 12), UiUtils.viewDpToPxInt(chip, 6));
            chip.setBackground(UiUtils.createRippleDrawable(chip.getContext(), UiUtils.createRoundedBackground(UiUtils.viewDpToPx(chip, 16.0f), colors.colorPressed), UiUtils.viewDpToPx(chip, 16.0f)));
            chip.setOnClickListener(new ActionClickListener2(this, text, 1));
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMarginEnd(UiUtils.viewDpToPxInt(this, 8));
            container.addView(chip, params);
        }
        TextView clearChip = UiUtils.createTextView(getContext(), Localizer.format("清除"), 14.0f, colors.colorDivider, 0, 56);
        clearChip.setPadding(UiUtils.viewDpToPxInt(clearChip, 8), UiUtils.viewDpToPxInt(clearChip, 6), UiUtils.viewDpToPxInt(clearChip, 8), UiUtils.viewDpToPxInt(clearChip, 6));
        clearChip.setBackground(UiUtils.createRippleDrawable(clearChip.getContext(), null, UiUtils.viewDpToPx(clearChip, 8.0f)));
        clearChip.setOnClickListener(new ActionClickListener(this, 6));
        container.addView(clearChip);
    }

    public final void openSearch() {
        searchSessionOpen = true;
        ChannelListCache.executor.execute(new ActionTask4(7));
        if (!favorites) {
            if (LicenseManager.isPro() && ChannelStore.listener != null) {
                Object executor = EpgExecutor.lazyExecutor.getValue();
                ((ExecutorService) executor).execute(new ActionTask4(8));
            }
        }
        ContentAdapter contentAdapter = this.adapter;
        boolean showsGroups = getShowsGroups();
        float offset = -(float) UiUtils.viewDpToPx(this, 8.0f);
        ViewMotion.fadeIn(groupSearchContainer, 0.0f, offset, 26);
        this.activity.updateBackHandling();
        View field = this.searchField;
        field.requestFocus();
        getContext().getSystemService(InputMethodManager.class).showSoftInput(field, 1);
        LinearLayoutManager manager = this.layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        View view = manager.findViewByPosition(first);
        int top = view != null ? manager.getDecoratedTop(view) : 0;
        contentAdapter.notifyDataSetChanged();
        if (showsGroups && first >= 0) {
            // the group header row disappears while searching
            int target = first - 1;
            manager.scrollToPositionWithOffset(target < 0 ? 0 : target, first != 0 ? top : 0);
        }
        updateGroupButton(true);
        View search = searchButton;
        if (search != null) {
            search.setVisibility(8);
        }
        showRecentSearches();
    }

    public final void toggleSelection(Channel2 channel, View view) {
        selection.toggle(channel);
        if (view instanceof ChannelCoverCardView) {
            ((ChannelCoverCardView) view).setSelectState(selectStateOf(channel));
        } else if (view instanceof ChannelItemView) {
            ((ChannelItemView) view).setSelectState(selectStateOf(channel));
        }
        updateSelectionBar();
    }

    public final void startSearch(int attempt) {
        String query = searchText;
        ObjectPair sources = ChannelStore.searchSources();
        String sourceKey = (String) sources.first;
        Map groupNames = (Map) sources.second;
        String profileId = ChannelStore.activeSourceId;
        long revision = ChannelStore.revision;
        int epgVersion = ChannelStore.epgVersion;
        String key = CommonUtils.finish(new StringBuilder().append(query).append("|").append(profileId).append("|").append(revision).append("|")
                .append(epgVersion), "|", sourceKey);
        if (key.equals(lastSearchKey)) {
            return;
        }
        lastSearchKey = key;
        searchGen += 1L;
        long gen = searchGen;
        Native.disposeHandle(gen);
        if (groupNames.isEmpty()) {
            searchGroups = (List) EmptyList.INSTANCE;
            searchTotal = 0;
            groupCounts = (Map) EmptyMaps.INSTANCE;
            searchPending = false;
            return;
        }
        searchSessionOpen = true;
        searchPending = true;
        ChannelListCache.executor.execute(new SearchTask(gen, this, query, sourceKey, attempt, groupNames, 1));
    }

    public final void updateHeaderButtons() {
        int hidden = 8;
        View add = this.addButton;
        if (add != null) {
            add.setVisibility(ChannelStore.sourceOfGroup(getGroupKey()) != null ? 0 : 8);
        }
        View sort = this.sortButton;
        if (sort != null) {
            sort.setVisibility(getInFav() && !getSearching() ? 0 : hidden);
        }
    }

    public final void updateEmptyState() {
        LinearLayout layout = emptyLayout;
        layout.removeAllViews();
        // source that accepts manually added channels, only when it has nothing to show yet
        String manualSource;
        if (!getSearching() && !getInFav()) {
            manualSource = ChannelStore.sourceOfGroup(getGroupKey());
            if (manualSource != null && (!manualSource.equals(ChannelStore.activeSourceId) || StringUtils3.areEqual(ChannelStore.activeProfile, ChannelStore.activeSourceId))) {
                boolean empty;
                if (manualSource.equals(ChannelStore.activeSourceId)) {
                    empty = ChannelStore.currentPlaylist.ids.isEmpty();
                } else {
                    ProfileData data = ChannelStore.profileData(manualSource);
                    if (data != null) {
                        List dataChannels = data.channels;
                        empty = dataChannels == null || dataChannels.isEmpty();
                    } else {
                        empty = true;
                    }
                }
                if (!empty || !ChannelStore.manualChannels(manualSource).isEmpty()) {
                    manualSource = null;
                }
            } else {
                manualSource = null;
            }
        } else {
            manualSource = null;
        }
        boolean loaded = ChannelStore.activeLoaded;
        int icon = 2131034185;
        String title;
        ObjectPair secondary;
        String description;
        ObjectPair primary;
        if (loaded) {
            if (channels.isEmpty() && progRows.isEmpty() && (!getSearching() || !searchPending)) {
                if (ChannelStore.profiles.isEmpty()) {
                    title = Localizer.format("暂无配置");
                    description = Localizer.format("填写 m3u / txt 订阅地址或导入文件");
                    primary = new ObjectPair(Strings.format("添加配置"), new PageButtonListener(this, 0));
                    secondary = new ObjectPair(Strings.format("新建空白配置"), new PageButtonListener(this, 1));
                    icon = 2131034135;
                } else if (ChannelStore.trialExpiredProfile() == null) {
                    if (manualSource != null) {
                        title = Localizer.format("还没有频道");
                        description = Localizer.format("把直播链接贴进来就能看");
                        primary = new ObjectPair(Strings.format("添加频道"), new MultiTask(this, manualSource, 6));
                        icon = 2131034137;
                        secondary = null;
                    } else if (ChannelStore.parseKey(getGroupKey()) != null || !ChannelStore.currentPlaylist.ids.isEmpty()
                            || !StringUtils3.areEqual(ChannelStore.activeProfile, ChannelStore.activeSourceId)) {
                        if (channels.isEmpty()) {
                            if (getSearching()) {
                                if (!progRows.isEmpty()) {
                                    secondary = null;
                                    description = null;
                                    title = null;
                                    primary = null;
                                } else {
                                    title = Localizer.format("无结果");
                                    description = Localizer.format("换个关键词");
                                    secondary = null;
                                    primary = null;
                                }
                            } else if (!getInFav()) {
                                title = Localizer.format("此分组没有频道");
                                secondary = null;
                                description = null;
                                primary = null;
                            } else {
                                title = Localizer.format("暂无收藏");
                                description = Localizer.format("长按频道或在播放页点心形");
                                icon = 2131034146;
                                secondary = null;
                                primary = null;
                            }
                        } else {
                            secondary = null;
                            description = null;
                            title = null;
                            primary = null;
                        }
                    } else {
                        title = Localizer.format("本配置暂无频道");
                        Profile profile = ChannelStore.findActiveProfile();
                        String error;
                        if (profile != null && (error = profile.error) != null) {
                            description = Localizer.format("更新失败：{0}", Localizer.translate(error));
                        } else {
                            description = Localizer.format("列表缓存丢失，请在配置中更新");
                        }
                        primary = new ObjectPair(Strings.format("打开配置"), new PageButtonListener(this, 9));
                        secondary = null;
                    }
                } else {
                    title = Localizer.format("试用已结束");
                    Profile expired = ChannelStore.trialExpiredProfile();
                    description = Localizer.format("「{0}」是试用期添加的，解锁 Pro 后恢复", expired.name);
                    primary = new ObjectPair(Strings.format("解锁 Pro"), new PageButtonListener(this, 2));
                    secondary = new ObjectPair(Strings.format("新建空白配置"), new PageButtonListener(this, 8));
                    icon = 2131034135;
                }
            } else {
                secondary = null;
                description = null;
                title = null;
                primary = null;
            }
        } else {
            title = Localizer.format("加载中…");
            secondary = null;
            description = null;
            primary = null;
        }
        if (title == null) {
            layout.setVisibility(8);
            return;
        }
        layout.setVisibility(0);
        ImageView imageView = new ImageView(getContext());
        ThemeColors colors = this.theme;
        imageView.setImageDrawable(UiUtils.getTintedDrawable(imageView.getContext(), icon, colors.colorDivider));
        layout.addView(imageView, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(this, 48), UiUtils.viewDpToPxInt(this, 48)));
        TextView titleView = UiUtils.createTextView(getContext(), title, 18.0f, colors.colorText, 0, 48);
        titleView.setGravity(17);
        titleView.setPadding(0, UiUtils.viewDpToPxInt(titleView, 12), 0, 0);
        layout.addView(titleView);
        if (description != null) {
            TextView descriptionView = UiUtils.createTextView(getContext(), description, 14.0f, colors.colorDivider, 0, 24);
            descriptionView.setGravity(17);
            descriptionView.setPadding(0, UiUtils.viewDpToPxInt(descriptionView, 6), 0, 0);
            layout.addView(descriptionView);
        }
        if (primary != null) {
            String label = (String) primary.first;
            Task2 action = (Task2) primary.second;
            TextView button = UiUtils.createTextView(getContext(), label, 16.0f, -1, 0, 48);
            button.setGravity(17);
            button.setPadding(UiUtils.viewDpToPxInt(button, 22), UiUtils.viewDpToPxInt(button, 12), UiUtils.viewDpToPxInt(button, 22), UiUtils.viewDpToPxInt(button, 12));
            button.setBackground(UiUtils.createRippleDrawable(button.getContext(), UiUtils.createRoundedBackground(UiUtils.viewDpToPx(button, 24.0f), colors.colorPrimaryLight), UiUtils.viewDpToPx(button, 24.0f)));
            button.setOnClickListener(new TaskClickListener(1, action));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.topMargin = UiUtils.viewDpToPxInt(this, 18);
            layout.addView(button, params);
        }
        if (secondary != null) {
            String label = (String) secondary.first;
            Task2 action = (Task2) secondary.second;
            TextView button = UiUtils.createTextView(getContext(), label, 16.0f, colors.colorPrimaryLight, 0, 56);
            button.setGravity(17);
            button.setPadding(UiUtils.viewDpToPxInt(button, 22), UiUtils.viewDpToPxInt(button, 12), UiUtils.viewDpToPxInt(button, 22), UiUtils.viewDpToPxInt(button, 12));
            button.setBackground(UiUtils.createRippleDrawable(button.getContext(), null, UiUtils.viewDpToPx(button, 24.0f)));
            button.setOnClickListener(new TaskClickListener(2, action));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.topMargin = UiUtils.viewDpToPxInt(this, 6);
            layout.addView(button, params);
        }
    }

    /** Mode 0 hides the group switcher, 1 shows the floating button, 2 puts it into the toolbar title. */
    public final void updateGroupButton(boolean force) {
        if (!this.favorites && !this.embedded) {
            int mode;
            if (getShowsGroups() && getGroupKeys().size() > 2 && !selectMode) {
                if (AppSettings.getGroupButtonPosition().equals("top")) {
                    mode = 2;
                } else {
                    mode = 1;
                }
            } else {
                mode = 0;
            }
            int previous = groupButtonMode;
            if (mode != previous || force && mode != 0) {
                boolean changed = mode != previous;
                groupButtonMode = mode;
                floatingGroupButton = mode == 1;
                String group = getGroup();
                String label;
                resolve: {
                    if (StringUtils3.areEqual(group, "*")) {
                        if (!ChannelStore.isMergedMode()) {
                            label = Localizer.format("全部频道");
                            break resolve;
                        }
                    }
                    if (ChannelStore.isMergedMode() && !StringUtils3.areEqual(group, "\u0000fav")) {
                        if (StringUtils3.areEqual(group, "*")) {
                            group = null;
                        }
                        if (ChannelStore.isMergedMode() && !StringUtils3.areEqual(group, "\u0000sources") && !StringUtils3.areEqual(group, "\u0000fav")) {
                            String sourceId = ChannelStore.sourceIdOfGroup(group);
                            if (sourceId == null) {
                                label = ChannelStore.groupTitle(group);
                            } else {
                                Profile profile = ChannelStore.findProfile(sourceId);
                                String sourceName;
                                if (profile != null) {
                                    sourceName = profile.name;
                                } else {
                                    sourceName = null;
                                }
                                if (sourceName == null) {
                                    sourceName = "";
                                }
                                if (group != null && StringUtils2.startsWith(group, "\u0001", false)) {
                                    ObjectPair parsed = ChannelStore.parseKey(group);
                                    if (parsed != null) {
                                        group = (String) parsed.second;
                                    } else {
                                        group = null;
                                    }
                                }
                                if (group == null) {
                                    label = Localizer.format("源：{0}", sourceName);
                                } else {
                                    String name = group.length() == 0 ? Localizer.format("未分组") : group;
                                    label = new StringBuilder(sourceName).append(" · ").append((Object) name).toString();
                                }
                            }
                        } else {
                            label = ChannelStore.groupTitle(group);
                        }
                    } else {
                        label = groupLabelOf(group);
                    }
                }
                ViewMotion motion = ViewMotion.INSTANCE;
                boolean floating = mode == 1;
                float offset = UiUtils.viewDpToPx(this, 12.0f);
                TextView button = this.groupLabel;
                ViewMotion.animateVisibility$default(motion, button, floating, 0.0f, offset, 52);
                if (changed) {
                    channelView.setPadding(0, 0, 0, bottomPadding());
                    View loading = loadingText;
                    ViewGroup.LayoutParams layoutParams = loading.getLayoutParams();
                    ((FrameLayout.LayoutParams) layoutParams).bottomMargin = UiUtils.viewDpToPxInt(this, 8)
                            + (mode == 1 ? UiUtils.viewDpToPxInt(this, 56) : 0);
                    loading.requestLayout();
                    if (mode != 0 && getShowsGroups()) {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        if (first >= 0 && first < 2) {
                            scrollPastHeader();
                        }
                    }
                }
                if (mode == 1) {
                    button.setText(label);
                    button.setContentDescription(Localizer.format("分组：{0}", label));
                }
                TextView title = toolbar.getTitle();
                if (mode != 2) {
                    if (changed || force) {
                        title.setText(Localizer.format("频道"));
                        title.setCompoundDrawablesRelative(null, null, null, null);
                        title.setOnClickListener(null);
                        title.setOnLongClickListener(null);
                        title.setClickable(false);
                        title.setLongClickable(false);
                        title.setBackground(null);
                        title.setContentDescription(null);
                        title.setPadding(0, 0, 0, 0);
                        return;
                    }
                } else {
                    title.setText(label);
                    title.setContentDescription(Localizer.format("分组：{0}", label));
                    Drawable tintedDrawable = UiUtils.getTintedDrawable(getContext(), 2131034130, theme.colorPrimaryLight);
                    tintedDrawable.setBounds(0, 0, UiUtils.viewDpToPxInt(this, 20), UiUtils.viewDpToPxInt(this, 20));
                    title.setCompoundDrawablesRelative(null, null, tintedDrawable, null);
                    title.setBackground(UiUtils.createRippleDrawable(getContext(), null, UiUtils.viewDpToPx(this, 8.0f)));
                    title.setPadding(0, UiUtils.viewDpToPxInt(this, 12), UiUtils.viewDpToPxInt(this, 6), UiUtils.viewDpToPxInt(this, 12));
                    title.setOnClickListener(new ActionClickListener(this, 8));
                    title.setOnLongClickListener(new LongClickAction(this, 1));
                }
            }
        }
    }

    public final void updateHistoryButton() {
        View history = historyButton;
        if (history != null) {
            history.setVisibility(!AppSettings.getBarTabs().contains("history") && !embedded ? 0 : 8);
        }
    }

    public final void updateConfigLabel() {
        Profile profile = ChannelStore.findActiveProfile();
        String name;
        if (profile == null || (name = profile.name) == null) {
            name = "";
        }
        TextView label = this.configLabel;
        label.setText(name);
        int visibility = 8;
        label.setVisibility(profile != null && !ChannelStore.isMergedMode() ? 0 : 8);
        View config = this.configButton;
        if (config != null) {
            if (profile != null && ChannelStore.isMergedMode()) {
                if (!AppSettings.getBarTabs().contains("profiles") && !embedded) {
                    visibility = 0;
                }
            }
            config.setVisibility(visibility);
        }
        label.setContentDescription(profile != null ? Localizer.format("当前配置 {0}", profile.name) : null);
        updateHeaderButtons();
    }

    public final String getCurrentGroup() {
        return getGroup();
    }

    public final List<String> getSidebarKeys() {
        if (!ChannelStore.activeLoaded) {
            return (List) EmptyList.INSTANCE;
        }
        if (ChannelStore.isMergedMode()) {
            ArrayList keys = ChannelStore.sidebarGroupKeys(15);
            ArrayList<String> result = new ArrayList<>(ListUtils.sizeOrDefault(keys, 10));
            int size = keys.size();
            int i = 0;
            while (i < size) {
                Object o = keys.get(i);
                i++;
                String key = (String) o;
                if (key == null) {
                    key = "*";
                }
                result.add(key);
            }
            return result;
        }
        return ListUtils.plus(ListUtils2.listOf("*"), ChannelStore.groupNames());
    }

    public final boolean getWantsBack() {
        if (!selectMode) {
            if (!ViewMotion.isShowing(groupSearchContainer)) {
                return false;
            }
        }
        return true;
    }

    public final void updateSelectionBar() {
        ChannelRegistry registry = this.selection;
        int count = registry.count();
        String countText = Localizer.format("已选 {0} 个", count);
        selectedCount.setText(countText);
        Collection shown = channels;
        String allText = registry.currentList == shown && !shown.isEmpty() ? Localizer.format("全部取消")
                : getSearching() ? Localizer.format("全选") : Localizer.format("全选本组");
        selectAllLabel.setText(allText);
        String hideText = Localizer.format("隐藏 {0} 个频道", count);
        TextView hide = hideButton;
        hide.setText(hideText);
        hide.setEnabled(count > 0);
        hide.setAlpha(count > 0 ? 1.0f : 0.4f);
    }

    public final void updateSidebarTitle() {
        if (!favorites && embedded) {
            TextView title = toolbar.getTitle();
            String text;
            if (StringUtils3.areEqual(getGroup(), "*")) {
                if (!ChannelStore.isMergedMode()) {
                    text = Localizer.format("全部频道");
                } else {
                    text = groupLabelOf(getGroup());
                }
            } else {
                text = groupLabelOf(getGroup());
            }
            title.setText(text);
        }
    }

    public final void scheduleVisibleUpdate() {
        if (visibleUpdatePosted) {
            return;
        }
        visibleUpdatePosted = true;
        post(new ActionRunnable3(this, 2));
    }

    public final List visibleChannels() {
        LinearLayoutManager manager = this.layoutManager;
        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();
        if (first < 0) {
            return (List) EmptyList.INSTANCE;
        }
        Iterable range = new IntRange(first, last, 1);
        ArrayList result = new ArrayList<>();
        Iterator it = range.iterator();
        while (it.hasNext()) {
            Channel2 channel = channelAt(((IntRangeIterator) it).nextInt());
            if (channel != null) {
                result.add(channel);
            }
        }
        return result;
    }

    public final void start() {
        if (started) {
            return;
        }
        started = true;
        if (!StringUtils3.areEqual(ChannelStore.activeProfile, ChannelStore.activeSourceId)) {
            ChannelStore.INSTANCE.applySelectedProfile();
        }
        refreshNowNext();
        if (getSearching()) {
            if (ChannelStore.currentPlaylist.searchIndex != null) {
                refresh(false);
            } else {
                startSearch(0);
            }
        }
        TaskDispatcher3 ticker = refreshTask;
        long currentTimeMillis = System.currentTimeMillis();
        // fire shortly after the next full minute
        postDelayed(ticker, 60500L - currentTimeMillis % 60000L);
        scheduleVisibleUpdate();
    }

    public final boolean hasSubtitles() {
        if (!getSearching() && !(channels instanceof ChannelList)) {
            groups: {
                if (getShowGroup()) {
                    List list = channels;
                    if (list == null || !list.isEmpty()) {
                        Iterator it = list.iterator();
                        do {
                            if (!it.hasNext()) {
                                break groups;
                            }
                        } while (((Channel2) it.next()).group.length() <= 0);
                        return true;
                    }
                }
            }
            Collection values = channelSections.values();
            if (values == null || !values.isEmpty()) {
                Iterator it = values.iterator();
                do {
                    if (!it.hasNext()) {
                        return false;
                    }
                } while (((NowNextInfo) it.next()).title == null);
                return true;
            }
            return false;
        }
        return true;
    }

    public final void applyColumns() {
        listLayout = AppSettings.getPreferences().getBoolean("listLayout", false);
        SizeChangeView list = this.channelView;
        int width = list.getWidth();
        if (width > 0) {
            gridSpacing = UiUtils.viewDpToPxInt(this, width / getResources().getDisplayMetrics().density <= 380.0f ? 10 : 12);
            int available = width - UiUtils.viewDpToPxInt(this, 32);
            boolean asList = listLayout;
            int spans = 1;
            if (!asList) {
                int count = Math.max(2, (gridSpacing + available) / (UiUtils.viewDpToPxInt(this, 160) + gridSpacing));
                int fewer;
                while (true) {
                    fewer = count - 1;
                    if ((available - gridSpacing * fewer) / count <= UiUtils.viewDpToPxInt(this, 280)) {
                        break;
                    }
                    count++;
                }
                if (AppSettings.getPreferences().getBoolean("bigCards", false)
                        && getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                    count = Math.max(2, fewer);
                }
                if (!(getResources().getConfiguration().fontScale >= 1.6f)) {
                    spans = count;
                }
            }
            GridLayoutManager manager = this.layoutManager;
            if (manager.getSpanCount() != spans) {
                manager.setSpanCount(spans);
            }
            list.invalidateItemDecorations();
        }
    }

    public final boolean shouldShowPreviewHint() {
        if (!favorites) {
            if (!AppSettings.getPreferences().getBoolean("previewHintDone", false)) {
                if (!AppSettings.getPreview().equals("off")) {
                    CommonUtils.putBoolean("previewHintDone", true);
                    return false;
                }
                if (LicenseManager.isPro() && !listLayout && !getSearching() && !channels.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int bottomPadding() {
        int result = UiUtils.viewDpToPxInt(this, 24) + extraBottomPadding;
        int extra;
        if (selectMode) {
            int bar = UiUtils.viewDpToPxInt(this, 48);
            extra = UiUtils.viewDpToPxInt(this, 12) + bar;
        } else {
            extra = floatingGroupButton ? UiUtils.viewDpToPxInt(this, 56) : 0;
        }
        return result + extra;
    }

    public final Channel2 channelAt(int position) {
        Number index = adapter.getSectionIndex(position);
        if (index != null) {
            return (Channel2) ListOps.getOrNull(index.intValue(), channels);
        }
        return null;
    }

    public final void release() {
        if (getSearchOpen() || searchPending || searchSessionOpen) {
            cancelProgRows();
            searchGen += 1L;
            Native.disposeHandle(searchGen);
            if (searchSessionOpen) {
                searchSessionOpen = false;
                ChannelListCache.executor.execute(new ActionTask4(6));
            }
        }
        ChannelStore.removeListener(prefsListener);
        AppSettings.removeListener(profileListener);
        TraceHistory.history.remove(historyListener);
        PreviewManager.listeners.remove(historyListener);
        ImageCache.listeners.remove(imageListener);
    }

    public final void cancelProgRows() {
        Native.cancelHandle(progGen += 1L);
        removeCallbacks(progressRunnable);
        progRows = (List) EmptyList.INSTANCE;
        programCount = 0;
        searchFilter = 0;
        Native.resetCounters();
    }

    public final void closeSearch() {
        hideKeyboard();
        cancelProgRows();
        searchGen += 1L;
        Native.disposeHandle(searchGen);
        lastSearchKey = "";
        searchGroups = (List) EmptyList.INSTANCE;
        searchTotal = 0;
        groupCounts = (Map) EmptyMaps.INSTANCE;
        searchPending = false;
        if (searchSessionOpen) {
            searchSessionOpen = false;
            ChannelListCache.executor.execute(new ActionTask4(5));
        }
        ViewMotion.hideWithSlide(groupSearchContainer, -(float) UiUtils.viewDpToPx(this, 8.0f), 26);
        this.activity.updateBackHandling();
        searchField.setText("");
        searchText = "";
        showRecentSearches();
        scrollToContentPending = true;
        refresh(false);
    }

    public final void exitSelectMode() {
        if (!selectMode) {
            return;
        }
        selectMode = false;
        selection.clear();
        ViewMotion.hideWithSlide(selectBar, 0.0f, 30);
        ViewMotion.fadeIn(toolbar, 0.0f, 0.0f, 30);
        float offset = UiUtils.viewDpToPx(this, 12.0f);
        ViewMotion.animateVisibility$default(ViewMotion.INSTANCE, hideButton, false, 0.0f, offset, 52);
        updateGroupButton(false);
        channelView.setPadding(0, 0, 0, bottomPadding());
        this.activity.updateBackHandling();
        updateSelectStates();
    }

    public final void hideKeyboard() {
        getContext().getSystemService(InputMethodManager.class).hideSoftInputFromWindow(getWindowToken(), 0);
        searchField.clearFocus();
    }

    /**
     * The favourites in a dialog where each can be dragged by its handle to another place; the
     * new order is saved when the dialog closes, if it changed.
     */
    public final void showFavoriteOrder() {
        final ArrayList channels = new ArrayList(ChannelStore.getFavorites());
        final BoolBox changed = new BoolBox();
        final ListMoveCallback mover = new ListMoveCallback(channels, changed);
        final ResultHolder dragHelper = new ResultHolder();
        final ThemeColors colors = this.theme;
        BaseView list = new BaseView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new RecyclerAdapter() {
            @Override
            public int getItemCount() {
                return channels.size();
            }

            @Override
            public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(0);
                row.setGravity(16);
                row.setPadding(UiUtils.viewDpToPxInt(row, 20), 0, UiUtils.viewDpToPxInt(row, 8), 0);
                row.setMinimumHeight(UiUtils.viewDpToPxInt(row, 48));
                row.addView(UiUtils.createTextView(row.getContext(), null, 16.0f, colors.colorText, 1, 56), new LinearLayout.LayoutParams(0, -2, 1.0f));
                ImageView handle = new ImageView(row.getContext());
                handle.setImageDrawable(UiUtils.getTintedDrawable(row.getContext(), 2131034177, colors.colorDivider));
                handle.setScaleType(ImageView.ScaleType.CENTER);
                row.addView(handle, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(row, 48), UiUtils.viewDpToPxInt(row, 48)));
                row.setLayoutParams(new ChildLayoutParams(-1, -2));
                ViewHolder3 holder = new ViewHolder3(row);
                // A finger down on the handle starts the drag at once.
                handle.setOnTouchListener(new TouchDispatcher(dragHelper, holder, 1));
                return holder;
            }

            @Override
            public void onBindViewHolder(RowViewHolder holder, int position) {
                TextView name = (TextView) ((LinearLayout) holder.itemView).getChildAt(0);
                name.setText(((Channel2) channels.get(position)).name);
            }
        });
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
                return mover.animateMove((BaseView) recyclerView, (RowViewHolder) holder, (RowViewHolder) target);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
                mover.animateRemoval((RowViewHolder) holder);
            }
        });
        helper.attachToRecyclerView(list);
        dragHelper.value = helper;
        new AlertDialog.Builder(getContext()).setTitle(Localizer.format("收藏排序")).setView(list)
                .setPositiveButton(Localizer.format("完成"), null)
                .setOnDismissListener(new DismissHandler(changed, channels, 0)).show();
    }

    public final void showGroupMenu(View anchor, String key, ObjectPair target, Task2 onHidden) {
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        menu.getMenu().add(Localizer.format("隐藏此组"));
        menu.setOnMenuItemClickListener(new GroupMenuClickListener(key, this, target, onHidden));
        menu.show();
    }
}

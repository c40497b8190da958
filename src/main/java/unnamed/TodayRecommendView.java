/*
 * Builds a vertical screen of recommended programmes: a header with a settings action, a
 * horizontally scrolling row of tag chips, and a list that is replaced by an empty-state panel
 * when there is nothing to show. refreshContent first checks LicenseManager.isPro and makes sure
 * channel data is loading. It then passes a request string, favourite channels and recent history
 * to a SeedFetchTask on App.executor, under a request id that grows with each call. updateTags
 * builds the chips from tag ids, and updateTagSelection highlights the chip matching
 * selectedTagId. Per-item actions go through showItemMenu and playItem; playItem picks catch-up,
 * scheduled or live playback from the item's start and end times compared with now.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class TodayRecommendView extends LinearLayout {
  public static final SynchronizedLazy LAZY_HOLDER;
  /** The same holder as LAZY_HOLDER, under the name some callers use. */
  public static final SynchronizedLazy sharedConfig;
  /**
   * Fixed list of ten keyword strings, built once in the static initializer.
   */
  public static final List SPORT_KEYWORDS;
  /**
   * Tag id of the highlighted chip, and the value sent after "R:" in each request. 0 is the tag
   * labelled as all, and updateTags resets the field to 0 when the id is not among the current
   * tags.
   */
  public long selectedTagId;
  public boolean hasLoaded;
  /**
   * refreshContent increments this before each fetch. The new value goes to Native.releaseObject
   * and to SeedFetchTask as the request id.
   */
  public long requestCounter;
  /**
   * Deadline in SystemClock.uptimeMillis, where 0 means no deadline. While it is set,
   * refreshContent returns early as long as channel data is still unavailable and the deadline has
   * not passed.
   */
  public long retryAfterUptime;
  /**
   * Set the first time refreshContent queues its load callback on ChannelStore.favoriteOrder, so
   * the callback is added only once per view.
   */
  public boolean listenerRegistered;
  public ScheduleView pollTask;
  public ArrayList pendingPrograms;
  public final MainActivity activity;
  public final ThemeColors theme;
  public final HorizontalScrollView tagScroll;
  public final LinearLayout tagRow;
  /**
   * Tag ids the chip row was last built from. updateTags rebuilds the chips only when a new list
   * differs from this one by equals.
   */
  public List currentTags;
  /**
   * Pairs of a tag id as Long and its chip TextView, kept in row order and rebuilt together with
   * tagRow.
   */
  public final ArrayList tagViews;
  public final BaseView programList;
  public final LinearLayout emptyContainer;
  public final TextView emptyTitle;
  public final TextView emptySubtitle;
  public final TextView emptyAction;
  public List lastTags;
  public final MainPost refreshCallback;
  public final MainPost itemClickCallback;
  public final Subscription poolListener;
  public final ListenerHandle adapterCallback;
  public final Subscription listener;
  public List displayedTags;
  public final SimpleDateFormat timeFormat;

  static {
     LAZY_HOLDER = new SynchronizedLazy(new ValueFactory(17));
     sharedConfig = LAZY_HOLDER;
     SPORT_KEYWORDS = ListUtils2.listOf(new String[]{"英超", "欧冠", "西甲", "中超", "NBA", "CBA", "F1",
           "斯诺克", "网球", "乒乓球"});
  }

  /**
   * Builds the whole view tree and registers this view's listeners with ChannelStore,
   * PreviewManager and NativeInit. refreshContent is not called here, so no request is made until
   * someone calls it.
   */
  public TodayRecommendView(MainActivity activity) {
     super(activity);
     this.activity = activity;
     Context context = getContext();
     this.theme = UiUtils.themeColors(context);
     String title = Strings.format("今天看什么", new Object[0]);
     HeaderBar header = new HeaderBar(getContext(), title, null);
     this.tagScroll = new HorizontalScrollView(getContext());
     this.tagRow = new LinearLayout(getContext());
     // The lists start as the shared empty list, so the isEmpty and equals checks in updateTags
     // work before the first update.
     this.currentTags = EmptyList.INSTANCE;
     this.tagViews = new ArrayList();
     this.programList = new BaseView(getContext());
     this.emptyContainer = new LinearLayout(getContext());
     this.emptyTitle = UiUtils.createTextView(getContext(), null, 18.0F, this.theme.colorText, 0, 48);
     this.emptySubtitle = UiUtils.createTextView(getContext(), null, 14.0F, this.theme.colorDivider, 0, 24);
     this.emptyAction = UiUtils.createTextView(getContext(), null, 16.0F, this.theme.colorPrimaryLight, 0, 48);
     this.lastTags = EmptyList.INSTANCE;
     this.refreshCallback = new MainPost(this, 4);
     this.itemClickCallback = new MainPost(this, 5);
     this.poolListener = new Subscription(this, 5);
     this.adapterCallback = new ListenerHandle(this, 4);
     this.listener = new Subscription(this, 0);
     this.displayedTags = EmptyList.INSTANCE;
     this.setOrientation(1);
     this.setBackgroundColor(this.theme.colorSurface);
     this.addView(header);
     // showSettingsMenu reads anchor.value as a View, so the holder exists before its MultiTask
     // callback is created and is then set to the value addAction returns.
     ResultHolder anchor = new ResultHolder();
     anchor.value = header;
     String settingsLabel = Strings.format("看点设置", new Object[0]);
     anchor.value = header.addAction(2131034176, new MultiTask(this, anchor, 12), settingsLabel);
     this.tagScroll.setHorizontalScrollBarEnabled(false);
     this.tagScroll.setClipToPadding(false);
     this.tagScroll.setPadding(UiUtils.viewDpToPxInt(this.tagScroll, 16), UiUtils.viewDpToPxInt(this.tagScroll, 6), UiUtils.viewDpToPxInt(this.tagScroll, 16), UiUtils.viewDpToPxInt(this.tagScroll, 6));
     // The chip strip stays GONE until updateTags receives a non-empty list.
     this.tagScroll.setVisibility(8);
     this.tagRow.setOrientation(0);
     this.tagRow.setGravity(16);
     this.tagScroll.addView(this.tagRow);
     this.addView(this.tagScroll, new LinearLayout.LayoutParams(-1, -2));
     FrameLayout content = new FrameLayout(getContext());
     this.programList.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
     this.programList.setAdapter(new ContentAdapter(this, 2));
     // With no item animator, adapter changes show at once without change animations.
     this.programList.setItemAnimator(null);
     this.programList.setClipToPadding(false);
     // Bottom padding together with setClipToPadding(false) lets the last row scroll clear of the
     // bottom edge.
     this.programList.setPadding(0, 0, 0, UiUtils.viewDpToPxInt(this, 24));
     content.addView(this.programList);
     this.emptyContainer.setOrientation(1);
     this.emptyContainer.setGravity(17);
     this.emptyContainer.setPadding(UiUtils.viewDpToPxInt(this.emptyContainer, 32), 0, UiUtils.viewDpToPxInt(this.emptyContainer, 32), UiUtils.viewDpToPxInt(this.emptyContainer, 48));
     ImageView icon = new ImageView(this.emptyContainer.getContext());
     icon.setImageDrawable(UiUtils.getTintedDrawable(icon.getContext(), 2131034178, this.theme.colorDivider));
     int iconWidth = UiUtils.viewDpToPxInt(this.emptyContainer, 48);
     int iconHeight = UiUtils.viewDpToPxInt(this.emptyContainer, 48);
     this.emptyContainer.addView(icon, new LinearLayout.LayoutParams(iconWidth, iconHeight));
     this.emptyTitle.setGravity(17);
     this.emptyTitle.setPadding(0, UiUtils.viewDpToPxInt(this.emptyTitle, 12), 0, 0);
     this.emptyContainer.addView(this.emptyTitle);
     this.emptySubtitle.setGravity(17);
     this.emptySubtitle.setPadding(0, UiUtils.viewDpToPxInt(this.emptySubtitle, 6), 0, 0);
     this.emptyContainer.addView(this.emptySubtitle);
     this.emptyAction.setGravity(17);
     this.emptyAction.setPadding(UiUtils.viewDpToPxInt(this.emptyAction, 16), UiUtils.viewDpToPxInt(this.emptyAction, 16), UiUtils.viewDpToPxInt(this.emptyAction, 16), UiUtils.viewDpToPxInt(this.emptyAction, 8));
     this.emptyAction.setBackground(UiUtils.createRippleDrawable(this.emptyAction.getContext(), null, 0.0F));
     this.emptyContainer.addView(this.emptyAction);
     // The empty panel is hidden until showEmptyState makes it visible; the list and the panel
     // overlap in the same FrameLayout.
     this.emptyContainer.setVisibility(8);
     content.addView(this.emptyContainer, new FrameLayout.LayoutParams(-1, -1));
     // Zero height with weight 1 makes the content area fill whatever space is left under the
     // header and the chips.
     this.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0F));
     ChannelStore.listeners.add(this.poolListener);
     ArrayList callbacks = NativeInit.hasSharedMemory;
     // adapterCallback joins NativeInit.hasSharedMemory only when it is not already there; the
     // ChannelStore and PreviewManager lists are appended to without a check.
     if (!callbacks.contains(this.adapterCallback)) {
        callbacks.add(this.adapterCallback);
     }
     PreviewManager.listeners.add(this.listener);
     Locale locale = Locale.getDefault();
     this.timeFormat = new SimpleDateFormat("HH:mm", locale);
  }

  /**
   * Static entry point that re-runs refreshContent through refreshOnSettings.
   */
  public static void onSettingsConfirmed(TodayRecommendView view) {
     refreshOnSettings(view);
  }

  /**
   * Opens the settings popup at the View stored in the holder; anchor.value must hold a View by
   * then, or the cast throws.
   */
  public static final void showSettingsMenu(TodayRecommendView view, ResultHolder anchor) {
     view.settingsMenu((View) anchor.value);
  }

  private static void refreshOnSettings(TodayRecommendView view) {
     view.refreshContent();
  }

  /**
   * Returns null when the preview setting is "off" or when the packed channel id matches no
   * channel; otherwise asks PreviewManager for that channel's bitmap.
   */
  public static Bitmap loadCoverBitmap(ExportTask item) {
     if (!AppSettings.getPreview().equals("off")) {
        Channel2 channel = ChannelStore.findChannelByPackedId(item.channelId);
        if (channel != null) {
           return PreviewManager.getBitmap(channel);
        }
     }
     return null;
  }

  /**
   * Maps item.category to the reason line for a recommendation. Categories 1, 3, 7 and 10 insert
   * item.label into the text. Category 9, negative values and anything above 12 fall to the
   * default text.
   */
  public static String describeCategory(ExportTask item) {
     int category = item.category;
     String label = item.label;
     switch (category) {
        case 0:
           return Strings.format("你追的", new Object[0]);
        case 1:
           return Strings.format("关键词「{0}」", new Object[]{label});
        case 2:
           return Strings.format("你最近常看", new Object[0]);
        case 3:
           return Strings.format("你常看「{0}」相关", new Object[]{label});
        case 4: {
           // Here the label holds a decimal tag id, and a label that does not parse becomes 0. The
           // id is matched against the first element of each UiUtils.getDefaultList pair, and the
           // second element is the name.
           Long parsed = NumberParser.toLongOrNull(label, 10);
           long tagId = parsed != null ? parsed : 0L;
           Iterator iterator = UiUtils.getDefaultList().iterator();
           ObjectPair match = null;
           while (iterator.hasNext()) {
              ObjectPair entry = (ObjectPair) iterator.next();
              if (((Number) entry.first).longValue() == tagId) {
                 match = entry;
                 break;
              }
           }
           String name;
           if (match == null || (name = (String) match.second) == null) {
              name = "";
           }
           // bits in 0xff00 mark a sports tag
           if ((tagId & 0xff00L) != 0L) {
              name = CommonUtils.concat3(Strings.format("体育", new Object[0]), " · ", name);
           }
           // With no name, falls back to the first bit of languageMask that is set, checked in the
           // order 1, 2, 4, 8, 16. Example: mask 6 picks the entry for 2. A sports tag always has
           // a prefix, so this path runs only for other tags. Returns "" when none of the listed
           // bits is set.
           if (name.length() == 0) {
              int languageMask = item.languageMask;
              ObjectPair[] languages = new ObjectPair[]{
                    new ObjectPair(Integer.valueOf(1), Strings.format("粤语", new Object[0])),
                    new ObjectPair(Integer.valueOf(2), Strings.format("普通话", new Object[0])),
                    new ObjectPair(Integer.valueOf(4), Strings.format("英语", new Object[0])),
                    new ObjectPair(Integer.valueOf(8), Strings.format("日语", new Object[0])),
                    new ObjectPair(Integer.valueOf(16), Strings.format("韩语", new Object[0]))};
              Iterator languageIterator = ListUtils2.listOf(languages).iterator();
              ObjectPair language = null;
              while (languageIterator.hasNext()) {
                 ObjectPair entry = (ObjectPair) languageIterator.next();
                 if ((((Number) entry.first).intValue() & languageMask) != 0) {
                    language = entry;
                    break;
                 }
              }
              String languageName = null;
              if (language != null) {
                 languageName = (String) language.second;
              }
              if (languageName == null) {
                 return "";
              }
              return languageName;
           }
           return name;
        }
        case 5:
           return Strings.format("收藏的台", new Object[0]);
        case 6:
           return Strings.format("你常看这个台", new Object[0]);
        case 7:
           return Strings.format("{0} 个台同时在播", new Object[]{label});
        case 8: {
           // Start and end are epoch seconds. An item that starts in the future, one that has
           // ended, and one in progress each get a different text.
           long now = System.currentTimeMillis() / 1000L;
           if (item.startTime > now) {
              return Strings.format("快开始", new Object[0]);
           }
           if (item.endTime <= now) {
              return Strings.format("刚播完", new Object[0]);
           }
           return Strings.format("刚开始", new Object[0]);
        }
        case 10:
           return Strings.format("和「{0}」同类", new Object[]{label});
        case 11:
           return Strings.format("此时段常看", new Object[0]);
        case 12:
           return Strings.format("首播", new Object[0]);
        default:
           return Strings.format("直播中的比赛", new Object[0]);
     }
  }

  private final void settingsMenu(View anchor) {
     // 8388613 is Gravity.END, so the popup aligns to the end edge of the anchor. Item ids 1 to 3
     // are handled by MenuItemHandler(2, this).
     PopupMenu menu = new PopupMenu(this.getContext(), anchor, 8388613);
     menu.getMenu().add(0, 1, 0, Strings.format("兴趣", new Object[0]));
     menu.getMenu().add(0, 2, 0, Strings.format("关键词", new Object[0]));
     menu.getMenu().add(0, 3, 0, Strings.format("清除观看偏好", new Object[0]));
     menu.setOnMenuItemClickListener(new MenuItemHandler(2, this));
     menu.show();
  }

  /**
   * Item 1 changes its text depending on whether category is 0. Item 2 appears only for categories
   * 1 and 3 and names item.label. Item 3 is always present. The listener receives the item, the
   * followed flag and this view.
   */
  public final void showItemMenu(View anchor, ExportTask item) {
     PopupMenu menu = new PopupMenu(this.getContext(), anchor);
     int category = item.category;
     boolean followed = category == 0;
     menu.getMenu().add(0, 1, 0,
           followed ? Strings.format("取消追", new Object[0]) : Strings.format("追这个节目", new Object[0]));
     if (category == 1 || category == 3) {
        menu.getMenu().add(0, 2, 0, Strings.format("不再按「{0}」推荐", new Object[]{item.label}));
     }
     menu.getMenu().add(0, 3, 0, Strings.format("不感兴趣", new Object[0]));
     menu.setOnMenuItemClickListener(new ItemMenuClickListener(item, followed, this));
     menu.show();
  }

  /**
   * Returns without effect when the packed channelId matches no channel. Otherwise it stores the
   * pending arrays in NativeInit before any launch, then chooses the path from times in epoch
   * seconds.
   */
  public final void playItem(ExportTask item) {
     String title = item.title;
     long start = item.startTime;
     int channelId = item.channelId;
     Channel2 channel = ChannelStore.findChannelByPackedId(channelId);
     if (channel == null) {
        return;
     }
     long now = System.currentTimeMillis() / 1000L;
     long sessionStart = item.startTime;
     long sessionEnd = item.endTime;
     long watchedAt = System.currentTimeMillis() / 1000L;
     long id = channelId;
     // pendingRange is {channel id, start, end, watch time} and pendingMark is {channel id, watch
     // time}, all in seconds.
     NativeInit.pendingRange = new long[]{id, sessionStart, sessionEnd, watchedAt};
     NativeInit.pendingMark = new long[]{id, watchedAt};
     long end = item.endTime;
     MainActivity activity = this.activity;
     if (end <= now) {
        // already finished: open as catch-up
        Channel2 resolved = ChannelStore.pickChannel(channel);
        // Both PlayerActivity paths record a tick for the id of the channel chosen by pickChannel,
        // not for the item's own channel id.
        NativeInit.recordTick(resolved.id);
        Intent intent = new Intent(activity, PlayerActivity.class).putExtra("id", resolved.id).putExtra("url", resolved.url);
        intent.putExtra("cuStart", start).putExtra("cuStop", end).putExtra("cuTitle", title);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
        return;
     }
     // A future item opens the player with "at" set to its start time; an item on air now falls
     // through to MainActivity.playChannel with the original channel.
     if (start > now) {
        Channel2 resolved = ChannelStore.pickChannel(channel);
        NativeInit.recordTick(resolved.id);
        Intent intent = new Intent(activity, PlayerActivity.class).putExtra("id", resolved.id).putExtra("url", resolved.url);
        intent.putExtra("at", start);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
        return;
     }
     activity.playChannel(channel, null, false, null);
  }

  /**
   * Non-Pro users get the empty state with an unlock action and no request. Otherwise the request
   * is built here and handed to a background SeedFetchTask; results are not delivered by this
   * method.
   */
  public final void refreshContent() {
     if (!LicenseManager.isPro()) {
        showEmptyState(Strings.format("看点是 Pro 功能", new Object[0]),
              Strings.format("从几百个台里找出你想看的：追的节目、常看的、正在直播的比赛", new Object[0]),
              Strings.format("解锁 Pro", new Object[0]), new ListenerHandle(this, 0));
        return;
     }
     // Only the first element of the playlist export pair is used, as the tail of the request
     // text.
     String playlist = (String) ChannelStore.buildPlaylistExport().first;
     // While channels are not loaded, or a retry count is pending, registers one load callback and
     // starts a favourites refresh. listenerRegistered keeps later calls from adding it again.
     if ((!ChannelStore.activeLoaded || ChannelStore.retryCount > 0) && !this.listenerRegistered) {
        this.listenerRegistered = true;
        ListenerHandle onLoaded = new ListenerHandle(this, 3);
        ChannelStore.favoriteOrder.add(onLoaded);
        ChannelStore.refreshFavorites();
     }
     // Example: a deadline at uptime 5000, a current uptime of 4000 and data still unloaded return
     // with no request. Once the data is loaded or 5000 has passed, the deadline is cleared and
     // the fetch goes ahead.
     if (this.retryAfterUptime != 0L) {
        if ((!ChannelStore.activeLoaded || ChannelStore.retryCount > 0) && SystemClock.uptimeMillis() < this.retryAfterUptime) {
           return;
        }
        this.retryAfterUptime = 0L;
     }
     // Each call takes a fresh id, which goes first to Native.releaseObject and then to the task.
     long requestId = this.requestCounter + 1L;
     this.requestCounter = requestId;
     Native.releaseObject(requestId);
     long now = System.currentTimeMillis();
     // Zone offset in seconds for the current instant, daylight saving included; for example,
     // UTC+8 gives 28800.
     int offsetSeconds = TimeZone.getDefault().getOffset(now) / 1000;
     long tagId = this.selectedTagId;
     // The request begins "R:<tag id>\nZ:<offset seconds>", and CommonUtils.finish combines that
     // with "\n" and the playlist text.
     String request = CommonUtils.finish(new StringBuilder("R:").append(tagId).append("\nZ:").append(offsetSeconds), "\n", playlist);
     String favorites = ListUtils.joinToString(ChannelStore.getFavoriteChannels(), "\n", null, null, new ValueMapper(21), 30);
     ArrayList recent = TraceHistory.recentEntries();
     // Empty history becomes null, so the task receives a null history string rather than an empty
     // join.
     if (recent.isEmpty()) {
        recent = null;
     }
     String history = recent != null ? ListUtils.joinToString(recent, "\n", null, null, new ValueMapper(22), 30) : null;
     App.executor.execute(new SeedFetchTask(history, this, now, request, favorites, requestId));
  }

  /**
   * Clears the chips and the list and shows the panel. The action view is hidden when actionText
   * is null, but its click listener is set either way.
   */
  public final void showEmptyState(String title, String subtitle, String actionText, Task2 onAction) {
     List empty = EmptyList.INSTANCE;
     this.updateTags(empty);
     this.lastTags = empty;
     BaseView list = this.programList;
     RecyclerAdapter adapter = list.getAdapter();
     adapter.clear();
     list.setVisibility(8);
     this.emptyTitle.setText(title);
     this.emptySubtitle.setText(subtitle);
     TextView action = this.emptyAction;
     action.setText(actionText);
     action.setVisibility(actionText != null ? 0 : 8);
     action.setOnClickListener(new TaskClickListener(5, onAction));
     this.emptyContainer.setVisibility(0);
  }

  /**
   * Day difference between the item's start (epoch seconds) and today, adjusted across a year
   * boundary: a later year adds the length of this year, an earlier year subtracts the length of
   * the item's year. Only -1 and 1 get a prefix; every other day shows just HH:mm. Example: today
   * Dec 31 (day 365 of 365) and a start on Jan 1: 1 - 365 + 365 = 1, so the tomorrow prefix is
   * used.
   */
  public final String formatAirTime(ExportTask item) {
     Date date = new Date(item.startTime * 1000L);
     Calendar calendar = Calendar.getInstance();
     int today = calendar.get(Calendar.DAY_OF_YEAR);
     int year = calendar.get(Calendar.YEAR);
     int daysInYear = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
     calendar.setTime(date);
     int dayDiff = calendar.get(Calendar.DAY_OF_YEAR) - today;
     if (calendar.get(Calendar.YEAR) > year) {
        dayDiff += daysInYear;
     } else if (calendar.get(Calendar.YEAR) < year) {
        dayDiff -= calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
     }
     String prefix;
     if (dayDiff != -1) {
        if (dayDiff != 1) {
           prefix = "";
        } else {
           prefix = Strings.format("明天", new Object[0]).concat(" ");
        }
     } else {
        prefix = Strings.format("昨天", new Object[0]).concat(" ");
     }
     return CommonUtils.concat(prefix, this.timeFormat.format(date));
  }

  /**
   * Returns the text with a state code: 2 for ended, 0 for on air with the time left, 1 for
   * upcoming. Minutes round up: 61 seconds left gives 2, and 3700 seconds gives (3700 + 59) / 60 =
   * 62, shown as 1 hour 2 minutes. An upcoming item adds a countdown only when it starts within 60
   * minutes.
   */
  public final ObjectPair buildStatus(ExportTask item, long now) {
     String airTime = this.formatAirTime(item);
     long end = item.endTime;
     if (now >= end) {
        String text = CommonUtils.concat3(Strings.format("回看", new Object[0]), " · ", airTime);
        return new ObjectPair(text, Integer.valueOf(2));
     }
     long start = item.startTime;
     if (now >= start) {
        int minutesLeft = (int) ((end - now + 59L) / 60L);
        String remaining = minutesLeft >= 60
              ? Strings.format("还剩 {0} 小时 {1} 分钟", new Object[]{Integer.valueOf(minutesLeft / 60), Integer.valueOf(minutesLeft % 60)})
              : Strings.format("还剩 {0} 分钟", new Object[]{Integer.valueOf(minutesLeft)});
        String text = CommonUtils.concat3(Strings.format("直播", new Object[0]), " · ", remaining);
        return new ObjectPair(text, Integer.valueOf(0));
     }
     int minutesUntil = (int) ((start - now + 59L) / 60L);
     String text = minutesUntil < 60
           ? CommonUtils.concat3(airTime, " · ", Strings.format("{0} 分钟后", new Object[]{Integer.valueOf(minutesUntil)}))
           : airTime;
     return new ObjectPair(text, Integer.valueOf(1));
  }

  /**
   * The chip matching selectedTagId gets the light primary fill, white text (-1) and the selected
   * state. Every other chip gets the primary fill and the normal text colour.
   */
  public final void updateTagSelection() {
     Iterator iterator = this.tagViews.iterator();
     while (iterator.hasNext()) {
        ObjectPair entry = (ObjectPair) iterator.next();
        long tagId = ((Number) entry.first).longValue();
        TextView tagView = (TextView) entry.second;
        boolean selected = tagId == this.selectedTagId;
        ThemeColors theme = this.theme;
        int color = selected ? theme.colorPrimaryLight : theme.colorPrimary;
        tagView.setBackground(UiUtils.createRoundedBackground(UiUtils.viewDpToPx(this, 16.0F), color));
        tagView.setTextColor(selected ? -1 : theme.colorText);
        tagView.setSelected(selected);
     }
  }

  /**
   * An empty list hides the strip and clears currentTags but leaves selectedTagId unchanged.
   * Otherwise a selection not in the list falls back to 0, the chips are rebuilt only when the
   * list changed, and the selection styling is applied in every case.
   */
  public final void updateTags(List tagIds) {
     View scroll = this.tagScroll;
     if (tagIds.isEmpty()) {
        this.currentTags = EmptyList.INSTANCE;
        scroll.setVisibility(8);
        return;
     }
     if (!tagIds.contains(this.selectedTagId)) {
        this.selectedTagId = 0L;
     }
     scroll.setVisibility(0);
     if (!tagIds.equals(this.currentTags)) {
        this.currentTags = tagIds;
        ViewGroup row = this.tagRow;
        row.removeAllViews();
        ArrayList views = this.tagViews;
        views.clear();
        Iterator iterator = tagIds.iterator();
        int index = 0;
        while (iterator.hasNext()) {
           Object next = iterator.next();
           int nextIndex = index + 1;
           long tagId = ((Number) next).longValue();
           Context context = this.getContext();
           String name;
           // Ids 0, 268435456 and 536870912 get fixed labels. Any other id takes its name from
           // UiUtils.getDefaultList, with a generic label when the id is absent there or its name
           // is null.
           if (tagId == 0L) {
              name = Strings.format("全部", new Object[0]);
           } else if (tagId == 268435456L) {
              name = Strings.format("我的台", new Object[0]);
           } else if (tagId != 536870912L) {
              Iterator defaults = UiUtils.getDefaultList().iterator();
              ObjectPair match = null;
              while (defaults.hasNext()) {
                 ObjectPair entry = (ObjectPair) defaults.next();
                 if (((Number) entry.first).longValue() == tagId) {
                    match = entry;
                    break;
                 }
              }
              if (match != null) {
                 name = (String) match.second;
                 if (name == null) {
                    name = Strings.format("看点", new Object[0]);
                 }
              } else {
                 name = Strings.format("看点", new Object[0]);
              }
           } else {
              name = Strings.format("可回看", new Object[0]);
           }
           TextView tagView = UiUtils.createTextView(context, name, 13.0F, this.theme.colorText, 0, 48);
           tagView.setPadding(UiUtils.viewDpToPxInt(tagView, 12), UiUtils.viewDpToPxInt(tagView, 6), UiUtils.viewDpToPxInt(tagView, 12), UiUtils.viewDpToPxInt(tagView, 6));
           // Each chip's listener is built with that chip's own tag id.
           tagView.setOnClickListener(new FavoriteClickListener(this, tagId));
           ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
           // A start margin only from the second chip on places spacing between chips and none
           // before the first.
           if (index > 0) {
              params.setMarginStart(UiUtils.viewDpToPxInt(this, 8));
           }
           row.addView(tagView, params);
           Long boxedId = tagId;
           views.add(new ObjectPair(boxedId, tagView));
           index = nextIndex;
        }
     }
     this.updateTagSelection();
  }
}

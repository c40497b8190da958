package io.dalvitor;

import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.ActivityCallback;
import unnamed.ActivityDismissListener;
import unnamed.AppSettings;
import unnamed.ArrayUtils;
import unnamed.Assertions;
import unnamed.AutoRotateListener;
import unnamed.BackgroundPlayback;
import unnamed.BackgroundTask3;
import unnamed.Channel2;
import unnamed.GroupChannelPickerSheet;
import unnamed.ChannelStore;
import unnamed.ChromeHider;
import unnamed.ClickHandler;
import unnamed.ClickHandler2;
import unnamed.CommonUtils;
import unnamed.DebugLog;
import unnamed.Diagnostics;
import unnamed.EmptyList;
import unnamed.EpgEntry;
import unnamed.Failure;
import unnamed.EventDispatcher2;
import unnamed.FilteredIterable;
import unnamed.GroupedChannelPresenter;
import unnamed.ProgramPane;
import unnamed.InfoPanelView;
import unnamed.InsetsListener;
import unnamed.ItemMapper;
import unnamed.LayoutChangeListener;
import unnamed.LazyIterable;
import unnamed.LicenseManager;
import unnamed.ListOwner;
import unnamed.ListPane;
import unnamed.ListUtils;
import unnamed.ListUtils2;
import unnamed.Localizer;
import unnamed.Strings;
import unnamed.MediaSupport;
import unnamed.MediaUrlUtils;
import unnamed.MediaUtils;
import unnamed.NativeInit;
import unnamed.NativeJsonWriter;
import unnamed.NowNextCalculator;
import unnamed.NowNextInfo;
import unnamed.NowPlayingView;
import unnamed.ObjectIterable;
import unnamed.ObjectPair;
import unnamed.PlaybackCallback;
import unnamed.PlaybackController;
import unnamed.PlaybackInfoDialog;
import unnamed.PlayerAction;
import unnamed.PlayerActionCallback;
import unnamed.PlayerActionDispatcher;
import unnamed.PlayerFrame;
import unnamed.PlayerRequestHandler;
import unnamed.PlayerTask5;
import unnamed.PostTask;
import unnamed.PreloadManager;
import unnamed.ProfileMessageDialog;
import unnamed.ProgressBarView;
import unnamed.ElapsedTimer;
import unnamed.RequestTask;
import unnamed.Results;
import unnamed.SessionIdHelper;
import unnamed.SettingRowView;
import unnamed.SplitScreenController;
import unnamed.StreamFetchManager;
import unnamed.StringUtils;
import unnamed.StringUtils3;
import unnamed.SynchronizedLazy;
import unnamed.SystemCompat;
import unnamed.TaskDispatcher2;
import unnamed.TaskDispatcher3;
import unnamed.ThemeColors;
import unnamed.ThemeInfo;
import unnamed.ThemeManager;
import unnamed.UiUtils;
import unnamed.UpNextView;
import unnamed.VideoDecoder;
import unnamed.ViewMotion;
import unnamed.ViewUpdateTask;
import unnamed.CaptionMetrics;
import unnamed.DispatchTask5;
import unnamed.IterableSource;
import unnamed.MathUtil;
import unnamed.ProPrompt;
import unnamed.StreamCopier;
import unnamed.UpdateReceiver;

/** Player screen: the video with its header, now-playing bar and channel panel. */
public final class PlayerActivity extends Activity {
    public static WeakReference activityRef;
    public ImageButton panelToggle;
    public PlayerFrame frame;
    public int segmentWidth;
    public boolean landscape;
    public boolean inPip;
    public boolean tablet;
    public boolean tabletLandscape;
    public boolean panelEnabled;
    public boolean panelOpen;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public SplitScreenController miniPlayer;
    public Integer savedOrientation;
    public AutoRotateListener orientationListener;
    public boolean started;
    public boolean fullDecor;
    public Drawable savedBackground;
    public Channel2 current;
    public ListOwner openDialog;
    public String groupKey;
    public InfoPanelView sidePopup;
    public int tabIndex;
    public long seekAt;
    public Channel2 seekChannel;
    public PlaybackController playerHost;
    public LinearLayout header;
    public TextView titleLabel;
    public TextView groupLabel;
    public ImageButton heart;
    public NowPlayingView nowBar;
    public String currentInfoKey;
    public boolean infoShown;
    public UpNextView upNext;
    public boolean upNextDirty;
    public View divider;
    public FrameLayout captionZone;
    public boolean captionsWanted;
    public LinearLayout segments;
    public LinearLayout tabRow;
    public FrameLayout barSlot;
    public int bottomPad;
    public FrameLayout content;
    public LinearLayout panel;
    public final PlayerAction upNextListener = new PlayerAction(this, 23);
    public final PlayerActionDispatcher prefChangeListener = new PlayerActionDispatcher(this, 10);
    public final ListPane[] tabPanels = new ListPane[2];
    public final NowNextCalculator pageCache = new NowNextCalculator();
    public boolean padPanelHidden;
    public final MediaSupport backCallback;
    public final PlayerActionDispatcher channelListener;
    public final TaskDispatcher3 clockTask;
    public final ChromeHider chromeHider;

    public PlayerActivity() {
        padPanelHidden = AppSettings.getPreferences().getBoolean("padPanelHidden", false);
        this.backCallback = new MediaSupport(this, new PlayerAction(this, 24));
        this.channelListener = new PlayerActionDispatcher(this, 11);
        this.clockTask = new TaskDispatcher3(7, this);
        this.chromeHider = new ChromeHider(this, 0);
    }

    /** Formats a programme's day, time span and duration. */
    public static String rangeLabel(EpgEntry entry) {
        long stop = entry.stop;
        long start = entry.start;
        int minutes = (int) ((stop - start) / 60L);
        String dur;
        if (minutes >= 60) {
            String hours = Localizer.format("{0} 小时", new Object[]{minutes / 60});
            int rest = minutes % 60;
            dur = hours.concat(rest > 0 ? Localizer.format(" {0} 分钟", new Object[]{Integer.valueOf(rest)}) : "");
        } else {
            dur = Localizer.format("{0} 分钟", new Object[]{minutes});
        }
        Calendar c = Calendar.getInstance();
        long startMillis = start * 1000L;
        c.setTimeInMillis(startMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long dayStart = c.getTimeInMillis() / 1000L;
        String day = dayLabel(dayStart);
        if (day == null) day = Localizer.formatDateTime(dayStart);
        CharSequence startText = DateFormat.format("HH:mm", startMillis);
        CharSequence endText = DateFormat.format("HH:mm", stop * 1000L);
        return CommonUtils.finish(new StringBuilder(day).append(" ").append((Object) startText).append("–")
                .append((Object) endText), " · ", dur);
    }

    /** 今天 / 明天 / 昨天 for days near today, else {@code null} (caller shows a date). */
    public static String dayLabel(long dayStart) {
        if (dayStart == dayStamp(0)) return Localizer.format("今天", new Object[0]);
        if (dayStart == dayStamp(-1)) return Localizer.format("昨天", new Object[0]);
        if (dayStart == dayStamp(1)) return Localizer.format("明天", new Object[0]);
        return null;
    }

    public static long dayStamp(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_YEAR, daysFromToday);
        return c.getTimeInMillis() / 1000L;
    }

    /** Restarts the once-a-second refresh of the now-playing bar while a VOD replay is playing. */
    public final void scheduleHide() {
        View host = content;
        ChromeHider hider = chromeHider;
        host.removeCallbacks(hider);
        if (isReplayPlaying()) hider.run();
    }

    public final void updateHeart() {
        Channel2 channel = current;
        boolean saved = ChannelStore.isFavorite(channel);
        ImageView btn = heart;
        int resId = saved ? 2131034145 : 2131034146;
        ThemeColors colors = UiUtils.colors(this);
        btn.setImageDrawable(UiUtils.getTintedDrawable(this, resId, saved ? colors.colorWarning : colors.colorText));
        View button = heart;
        String desc = saved ? Localizer.format("取消收藏", new Object[0]) : Localizer.format("收藏", new Object[0]);
        button.setContentDescription(desc);
    }

    /** The same as updateNowPlaying. */
    public final void refreshNowPlaying() {
        updateNowPlaying();
    }

    public final void updateNowPlaying() {
        Channel2 channel = current;
        List channels = ChannelStore.findSimilarChannels(channel);
        int line = -1;
        for (int i2 = 0; i2 < channels.size(); i2++) {
            String channelKey = ((Channel2) channels.get(i2)).url;
            if (StringUtils3.areEqual(channelKey, current.url)) { line = i2; break; }
        }
        if (line < 0) line = 0;
        ObjectPair progress = null;
        if (channels.size() > 1) {
            String chanText = current.getProgressText(line + 1, channels.size());
            String fav = current.sourceName.length() == 0 ? "" : current.sourceName + "，";
            fav = fav.concat(Localizer.format("线路 {0}，共 {1} 条", new Object[]{line + 1, channels.size()}));
            progress = new ObjectPair(chanText, fav);
        }
        PlaybackController host = playerHost;
        ElapsedTimer replay = host.getReplay();
        String shown = null;
        if (replay != null) {
            boolean isVod = replay.vod;
            EpgEntry entry = replay.source;
            NowPlayingView bar = nowBar;
            TextView timeLabel = bar.timeView;

            Long position = playerHost.getPlaybackPosition();
            long nowSeconds = position != null ? position.longValue() : replay.position;

            boolean paused = playerHost.getReplayPaused();
            ProgressBarView progressBar = bar.progressBar;

            NowNextInfo info = new NowNextInfo(entry.title, entry.start, entry.stop, null, 0L);
            bar.bindProgram(info, progress, false);

            TextView replayBadge = bar.titleView;
            replayBadge.setText(isVod
                ? (paused ? Localizer.format("❚❚ 已暂停", new Object[0])
                : Localizer.format("▶ 点播", new Object[0]))
                : (paused ? Localizer.format("❚❚ 回看已暂停", new Object[0])
                : Localizer.format("↺ 回看", new Object[0])));
            if (isVod) {
                timeLabel.setText(NowPlayingView.formatProgress(entry, nowSeconds));
                Paint paint = timeLabel.getPaint();
                String text = timeLabel.getText().toString();
                // Measure with every digit as 0 so the label keeps one width while the time ticks.
                String digits = bar.digitPattern.pattern.matcher(text).replaceAll("0");
                int textWidth = (int) (float) Math.ceil(paint.measureText(digits));
                int timeW = timeLabel.getPaddingLeft() + textWidth + timeLabel.getPaddingRight();
                if (timeLabel.getLayoutParams().width != timeW) {
                    ViewGroup.LayoutParams lp = timeLabel.getLayoutParams();
                    lp.width = timeW;
                    timeLabel.setLayoutParams(lp);
                }
            } else {
                if (timeLabel.getLayoutParams().width != -2) {
                    ViewGroup.LayoutParams lp = timeLabel.getLayoutParams();
                    lp.width = -2;
                    timeLabel.setLayoutParams(lp);
                }
                String todayStamp = String.valueOf(DateFormat.format("yyyyMMdd", System.currentTimeMillis()));
                String entryStart = String.valueOf(DateFormat.format("yyyyMMdd", entry.start * 1000L));
                String date = StringUtils3.areEqual(todayStamp, entryStart) ? "" : Strings.formatDate(entry.start).concat(" ");
                String startText = String.valueOf(DateFormat.format("HH:mm", entry.start * 1000L));
                String stopText = String.valueOf(DateFormat.format("HH:mm", entry.stop * 1000L));
                timeLabel.setText(date + startText + " – " + stopText);
            }
            int leftMinutes = Math.max(0, (int) Math.ceil((entry.stop - nowSeconds) / 60.0));
            String leftText = leftMinutes >= 60
                ? Localizer.format("还剩 {0} 小时 {1} 分钟",
                    new Object[]{Integer.valueOf(leftMinutes / 60), Integer.valueOf(leftMinutes % 60)})
                : Localizer.format("还剩 {0} 分钟", new Object[]{Integer.valueOf(leftMinutes)});
            bar.remainingView.setText(leftText);
            Double progressFraction = null;
            if (entry.start > 0L && entry.stop > entry.start) {
                double fraction = ((double) nowSeconds - (double) entry.start) / ((double) entry.stop - (double) entry.start);
                fraction = fraction < 0.0 ? 0.0 : (fraction > 1.0 ? 1.0 : fraction);
                progressFraction = fraction;
            }
            progressBar.progress = progressFraction;
            progressBar.invalidate();
            progressBar.setVisibility(progressFraction == null ? 4 : 0);
            progressBar.invalidate();
            bar.nowPlayingView.setContentDescription(isVod
                ? Localizer.format("点播：{0}", new Object[]{entry.title})
                : Localizer.format("回看：{0}", new Object[]{entry.title}));
            shown = isVod ? null : entry.title;
        } else {
            List selection = ListUtils2.listOf(current);
            Map map = pageCache.compute(ChannelStore.lastIndex, selection);
            NowNextInfo now = (NowNextInfo) map.get(current.id);
            nowBar.bindProgram(now, progress, true);
            if (now != null) shown = now.title;
        }
        if (!LicenseManager.isEnabled()) shown = null;
        if (StringUtils3.areEqual(shown, currentInfoKey)) return;
        currentInfoKey = shown;
        infoShown = false;
        nowBar.updateFollow(shown != null, false);
        if (shown != null) {
            ProgramFetchTask task = new ProgramFetchTask(this, shown, 2);
            NativeInit.post(new PostTask(1, task, shown));
        }
    }

    /** Tints the panel toggle and describes the action it offers. */
    public final void updatePanelToggle() {
        ImageView btn = panelToggle;
        int tint = padPanelHidden ? UiUtils.getAppTheme(this).colorText : UiUtils.getAppTheme(this).colorTertiary;
        btn.setImageDrawable(UiUtils.tintedDrawable(this, 2131034163, tint));
        View button = panelToggle;
        String desc = padPanelHidden
            ? Strings.format("显示频道列表")
            : Strings.format("隐藏频道列表");
        button.setContentDescription(desc);
    }

    public final void enterPip() {
        boolean canPip = Build.VERSION.SDK_INT >= 31 && !isFinishing() && !inPip;
        if (!canPip) return;
        try { setPictureInPictureParams(buildPipParams()); } catch (Throwable ignored) {}
    }

    public final boolean isReplayPlaying() {
        if (!started || isFullscreen()) return false;
        ElapsedTimer replay = playerHost.getReplay();
        if (replay == null || !replay.vod) return false;
        return !playerHost.getReplayPaused();
    }

    public final void updatePadding() {
        int pad = (isFullscreen() || (panelEnabled && tablet) || panelOpen) ? 0 : bottomPad;
        for (ListPane tab : tabPanels) {
            ListPane actual = tab instanceof ListPane ? tab : null;
            if (actual == null) continue;
            int target = UiUtils.dp(actual, 16) + pad;
            View pane = actual.recyclerView;
            if (pane.getPaddingBottom() != target) {
                pane.setPadding(0, 0, 0, target);
            }
        }
    }

    /** Forces the light or dark UI mode chosen in settings. */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String pref = AppSettings.getAppearance();
        int target;
        switch (pref) {
        case "light": target = 16; break;
        case "dark": target = 32; break;
        default: return;
        }
        Configuration config = new Configuration();
        config.fontScale = 0.0f;
        config.uiMode = target;
        applyOverrideConfiguration(config);
    }

    public final void applyConfiguration(Configuration config) {
        boolean nowTablet = tablet = isTabletDevice();
        if (inPip) {
            View[] hidden = {header, nowBar, upNext, divider, panel};
            for (View v : (List<View>) ListUtils2.listOf(hidden)) v.setVisibility(8);
            updateCaptionZone(false);
            getWindow().getDecorView().requestApplyInsets();
            View fm = frame;
            fm.requestLayout();
            return;
        }
        landscape = config.orientation == 2;
        // A tablet in landscape shows the panel as a side card (read with tablet).
        panelEnabled = landscape;
        if (!nowTablet) tabletLandscape = false;
        boolean full = isFullscreen();
        int fs = full ? 1 : 0;
        if (Build.VERSION.SDK_INT <= 34 && full != fullDecor) {
            fullDecor = full;
            if (full) savedBackground = getWindow().getDecorView().getBackground();
            if (Build.VERSION.SDK_INT >= 30) getWindow().setDecorFitsSystemWindows(!full);
            Window window = getWindow();
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.layoutInDisplayCutoutMode = fs;
            window.setAttributes(attrs);
            Drawable background = full ? new ColorDrawable(-16777216) : savedBackground;
            getWindow().setBackgroundDrawable(background);
        }
        if (!full || isMiniPlayer()) {
            panelOpen = false;
            dismissSidePopup();
        } else if (!inPip) {
            if (!AppSettings.getPreferences().getBoolean("fullHinted", false)) {
                CommonUtils.putBoolean("fullHinted", true);
                View host = playerHost;
                host.post(new ChromeHider(this, 1));
            }
            if (AppSettings.getPreferences().getBoolean("swipeZap", false) && !AppSettings.getPreferences().getBoolean("swipeHinted", false)) {
                CommonUtils.putBoolean("swipeHinted", true);
                UiUtils.showToast(this, Localizer.format("上下滑动画面换台", new Object[0]), 1600L, null, null);
            }
        }
        PlaybackController host2 = playerHost;
        host2.setLandscape(full && !isMiniPlayer());
        {
            View fm = frame;
            fm.setBackgroundColor(isMiniPlayer() ? -16777216 : UiUtils.getAppTheme(this).colorBackground);
        }
        View[] chrome = {header, nowBar, upNext, divider};
        for (View view : (List<View>) ListUtils2.listOf(chrome)) {
            view.setVisibility(full ? 8 : 0);
        }
        updateCaptionZone(false);
        {
            LinearLayout pv = panel;
            boolean shown = !isMiniPlayer() && (panelOpen || !full);
            if (shown != ViewMotion.isShowing(pv)) {
                ViewMotion.setVisibilityImmediate(pv, shown, 1.0f);
            }
        }
        scheduleHide();
        if (!full) updatePanelLayout();
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController ui = getWindow().getInsetsController();
            if (ui != null) {
                if (full) {
                    ui.hide(WindowInsets.Type.systemBars());
                    SystemCompat.setSystemBarsBehavior(ui);
                } else {
                    ui.show(WindowInsets.Type.systemBars());
                }
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(full ? 5894 : 0);
        }
        backCallback.setBackCallbackEnabled(full);
        getWindow().getDecorView().requestApplyInsets();
        {
            View fm = frame;
            fm.requestLayout();
        }
    }

    /** Lays the panel out as a side card (split) or below the video, and sizes its tabs to match. */
    public final void updatePanelLayout() {
        boolean split = (panelEnabled && tablet) || panelOpen;
        View toggle = panelToggle;
        toggle.setVisibility(split ? 0 : 8);
        View dv = divider;
        dv.setVisibility(split ? 8 : 0);
        LinearLayout pv = panel;
        boolean hide = isFullscreen() || (split && padPanelHidden);
        boolean wouldShow = panelOpen || !hide;
        if (wouldShow != ViewMotion.isShowing(pv)) {
            ViewMotion.setVisibilityImmediate(pv, wouldShow, 1.0f);
        }
        View card = panel;
        card.setBackground(split ? UiUtils.createRoundedBackground(UiUtils.dpToPx(this, 16.0f), UiUtils.getAppTheme(this).colorCard) : null);
        LinearLayout row = tabRow;
        row.setOrientation(split ? 1 : 0);
        View tr = tabRow;
        tr.setPadding(0, split ? 0 : UiUtils.dpToPx(this, 4.0f), 0, 0);
        View seg = segments;
        LinearLayout.LayoutParams segLp = (LinearLayout.LayoutParams) seg.getLayoutParams();
        segLp.width = split ? -1 : -2;
        segLp.setMargins(split ? UiUtils.dpToPx(this, 12.0f) : UiUtils.dpToPx(this, 16.0f),
            split ? UiUtils.dpToPx(this, 12.0f) : 0,
            split ? UiUtils.dpToPx(this, 12.0f) : 0,
            split ? UiUtils.dpToPx(this, 8.0f) : 0);
        View seg2 = segments;
        seg2.setLayoutParams(segLp);
        View bar = barSlot;
        bar.setLayoutParams(split
            ? new LinearLayout.LayoutParams(-1, -2)
            : new LinearLayout.LayoutParams(0, -2, 1.0f));
        for (ListPane tab : tabPanels) {
            ListPane actual = tab instanceof ListPane ? tab : null;
            if (actual == null) continue;
            SettingRowView searchBar = actual.headerView;
            if (searchBar != null) searchBar.setExpanded(!split);
        }
        updatePadding();
        ViewGroup sg = segments;
        for (int i = 0, n = sg.getChildCount(); i < n; i++) {
            ViewGroup segs = segments;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) segs.getChildAt(i).getLayoutParams();
            lp.width = split ? 0 : segmentWidth;
            lp.weight = split ? 1.0f : 0.0f;
            ViewGroup segs2 = segments;
            segs2.getChildAt(i).setLayoutParams(lp);
        }
    }

    public final void showCurrent() {
        {
            Channel2 channel = current;
            ChannelStore.rememberChannel(channel);
            TextView title = titleLabel;
            title.setText(current.name);
            TextView group = groupLabel;
            group.setText(current.group);
            View gl = groupLabel;
            gl.setVisibility(current.group.length() == 0 ? 8 : 0);
        }
        for (ListPane tab : tabPanels) {
            if (tab != null) tab.reload();
        }
        updateNowPlaying();
        upNextDirty = false;
        UpNextView upNext = this.upNext;
        upNext.selectedId = null;
        if (!upNext.items.isEmpty()) {
            upNext.items = EmptyList.INSTANCE;
            upNext.requestLayout();
        }
        updateHeart();
        InfoPanelView popup = sidePopup;
        if (popup == null) return;
        popup.bind(current, getNextLabel());
    }

    public final void dismissSidePopup() {
        InfoPanelView popup = sidePopup;
        if (popup == null) return;
        sidePopup = null;
        popup.animate().cancel();
        if (ViewMotion.isReducedMotion()) {
            ViewGroup ph = playerHost;
            ph.removeView(popup);
            return;
        }
        float runLen = UiUtils.dpToPx(this, 24.0f);
        float[] args = {runLen, 0.0f};
        ViewMotion.startTranslations.put(popup, args);
        popup.requestLayout();
        popup.animate().alpha(0.0f).translationX(UiUtils.dpToPx(this, 24.0f))
            .setDuration(150L).setInterpolator(ViewMotion.ACCELERATE)
            .withEndAction(new DispatchTask5(this, popup, 10)).start();
    }

    public final boolean isFullscreen() {
        return inPip || isMiniPlayer() || (tablet ? tabletLandscape : landscape);
    }

    @Override
    public final void finish() {
        boolean root = isTaskRoot();
        super.finish();
        if (root) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                startActivity(intent.addFlags(268435456));
            }
        }
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    public final String getNextLabel() {
        List channels = ChannelStore.findSimilarChannels(current);
        if (channels.size() <= 1) return null;
        Channel2 currentChannel = current;
        int index = -1;
        for (int i = 0; i < channels.size(); i++) {
            String key = ((Channel2) channels.get(i)).url;
            if (StringUtils3.areEqual(key, current.url)) {
                index = i;
                break;
            }
        }
        if (index < 0) index = 0;
        return currentChannel.getDisplayName(index);
    }

    public final boolean isMiniPlayer() {
        SplitScreenController mini = miniPlayer;
        return mini != null && mini.hasSecondaryPane();
    }

    public final boolean isTabletDevice() {
        if (AppSettings.getLayout().equals("tablet")) return true;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Rect bounds;
        if (Build.VERSION.SDK_INT >= 30) {
            bounds = getWindowManager().getMaximumWindowMetrics().getBounds();
        } else {
            bounds = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        float minDp = Math.min(bounds.width(), bounds.height()) / metrics.density;
        boolean wide = minDp >= 600.0f;
        if (AppSettings.getLayout().equals("phone")) {
            return wide && Build.VERSION.SDK_INT >= 36;
        }
        return wide;
    }

    public final void lockOrientation(boolean lock) {
        if (lock) {
            dismissSidePopup();
            setPanelOpen(false);
            savedOrientation = getRequestedOrientation();
            OrientationEventListener listener = orientationListener;
            if (listener != null) listener.disable();
            setRequestedOrientation(14);
            return;
        }
        Integer saved = savedOrientation;
        if (saved != null) {
            int target = saved;
            savedOrientation = null;
            if (target == 6 && !tablet && !inPip) {
                setSensorRotation(true);
                return;
            }
            setRequestedOrientation(target);
        }
    }

    public final void showMultiView() {
        Dialog open = openDialog;
        if (open != null && open.isShowing()) return;
        if (!Native.isSupported()) {
            ProPrompt.show(this, Localizer.format("多屏同播", new Object[0]));
            return;
        }
        ElapsedTimer replay = playerHost.getReplay();
        if (replay != null && replay.vod) {
            UiUtils.showToast(this, Localizer.format("点播时不能使用多屏同播", new Object[0]), 1600L, null, null);
            return;
        }
        boolean wasFs = isFullscreen();
        Channel2 channel = current;
        String group = groupKey;
        String title = Localizer.format("选择同屏频道", new Object[0]);
        Set excluded = UiUtils.setOf(current.url);
        ActivityCallback callback = new ActivityCallback(this, wasFs, 0);
        GroupChannelPickerSheet sheet = new GroupChannelPickerSheet(this, channel, group, title, excluded, callback);
        sheet.setOnDismissListener(new ActivityDismissListener(this, sheet, 0));
        sheet.show();
        openDialog = sheet;
    }

    public final PictureInPictureParams buildPipParams() {
        float videoAspect = playerHost.getVideoAspect();
        Float videoRatio = videoAspect > 0.0f ? videoAspect : null;
        float ratio = videoRatio != null ? videoRatio.floatValue() : 1.7777778f;
        float clamped = MathUtil.clamp(ratio, 0.42f, 2.39f);
        Rational aspect = new Rational((int) (clamped * 1000f), 1000);
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder().setAspectRatio(aspect);
        Rect rect = new Rect();
        View host2 = playerHost;
        if (host2.getGlobalVisibleRect(rect)) builder.setSourceRectHint(rect);
        if (Build.VERSION.SDK_INT >= 31) {
            boolean can = AppSettings.getPreferences().getBoolean("autoPip", true) && Native.isSupported() && !isMiniPlayer();
            SessionIdHelper.setAutoEnterEnabled(builder, can);
        }
        return builder.build();
    }

    /** Refreshes the Up Next module for the current channel. */
    public final void refreshUpNext(boolean force) {
        if (!tablet || !panelEnabled || !upNextDirty) return;
        int id = current.id;
        long now = System.currentTimeMillis() / 1000L;
        if (!force) {
            UpNextView upNext = this.upNext;
            Integer selected = upNext.selectedId;
            if (selected != null && selected.intValue() == id) {
                ObjectPair last = (ObjectPair) ListUtils.lastOrNull(this.upNext.items);
                EpgEntry lastEntry;
                Long lastStart;
                if (last != null && (lastEntry = (EpgEntry) last.first) != null) {
                    lastStart = lastEntry.start;
                } else {
                    lastStart = null;
                }
                if ((lastStart != null ? lastStart.longValue() : Long.MAX_VALUE) > now) return;
            }
        }

        String noInfo = Localizer.format("无信息", new Object[0]);
        List schedule;
        if (!LicenseManager.isEnabled()) {
            schedule = EmptyList.INSTANCE;
        } else {
            List entries = Native.fetchProgrammes(now, id, 43200L + now);
            ObjectIterable stream = new ObjectIterable(1, entries);
            NativeJsonWriter writer = new NativeJsonWriter(noInfo, now);
            IterableSource taken = SequenceUtils.take(new FilteredIterable(stream, true, writer), 5);
            ItemMapper mapper = new ItemMapper(id, 0);
            schedule = SequenceUtils.toList(new LazyIterable(taken, mapper));
        }

        UpNextView view = upNext;
        ArrayList rows = view.views;
        view.selectedId = id;
        if (schedule.equals(view.items)) return;
        view.items = schedule;
        while (rows.size() < schedule.size()) {
            View row = new UpNextRow(Objects.requireNonNull(view.getContext()));
            row.setOnClickListener(new ClickHandler2(11, view));
            rows.add(row);
            view.addView(row);
        }
        for (int i = 0; i < rows.size(); i++) {
            UpNextRow row = (UpNextRow) rows.get(i);
            if (i < schedule.size()) {
                EpgEntry entry = (EpgEntry) ((ObjectPair) schedule.get(i)).first;
                String desc = (String) ((ObjectPair) schedule.get(i)).second;
                TextView timeText = row.timeLabel;
                timeText.setText(DateFormat.format("HH:mm", entry.start * 1000L));
                TextView titleText = row.titleLabel;
                String title = entry.title;
                titleText.setText(title);
                TextView descText = row.descLabel;
                descText.setText(desc.replace('\n', ' '));
                descText.setVisibility(desc.length() == 0 ? 8 : 0);
                row.setClickable(desc.length() > 0);
                RippleDrawable ripple;
                if (desc.length() > 0) {
                    ripple = UiUtils.ripple(row.getContext(), null, UiUtils.px(row, 8.0f));
                } else {
                    ripple = null;
                }
                row.setBackground(ripple);
                CharSequence time = timeText.getText();
                String suffix = desc.length() > 0 ? "，" + descText.getText() : "";
                row.setContentDescription(time + "，" + title + suffix);
            }
        }
        view.requestLayout();
    }

    @Override
    public final void onBackPressed() {
        SplitScreenController mini = miniPlayer;
        if (mini != null && mini.hasSecondaryPane()) {
            mini.onBackPressed();
            return;
        }
        PlaybackController host = playerHost;
        if (host.getLocked() && isFullscreen() && !inPip) {
            playerHost.showLockOverlay();
            return;
        }
        if (panelOpen) {
            setPanelOpen(false);
            return;
        }
        if (isFullscreen() && !inPip) {
            togglePanel(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeakReference ref = activityRef;
        if (ref != null) {
            PlayerActivity other = (PlayerActivity) ref.get();
            if (other != null && other != this) {
                WeakReference ref2 = activityRef;
                PlayerActivity prev = ref2 != null ? (PlayerActivity) ref2.get() : null;
                if (prev == other) activityRef = null;
                if (!other.isFinishing()) {
                    PlaybackController host = other.playerHost;
                    if (host != null) host.stopPlayback();
                    other.finishAndRemoveTask();
                }
            }
        }
        ThemeInfo theme = ThemeManager.current();
        if (theme != ThemeManager.themes.get(0)) getTheme().applyStyle(theme.styleRes, true);
        Intent intent = getIntent();
        int id = intent.getIntExtra("id", -1);
        String url = intent.getStringExtra("url");
        Channel2 found = ChannelStore.findChannelById(id);
        if (found != null) {
            if (!StringUtils3.areEqual(found.url, url)) found = null;
            if (found == null) found = ChannelStore.findChannelByKey(url);
        } else {
            found = ChannelStore.findChannelByKey(url);
        }
        if (found == null) {
            finish();
            return;
        }
        String group = found.group;
        current = found;
        if (intent.getBooleanExtra("all", false)) {
            group = null;
        } else if (intent.hasExtra("group")) {
            group = intent.getStringExtra("group");
        } else {
            // Scope the group to the channel's source when that is not the active source.
            String source = ChannelStore.getSourceName(found);
            if (source != null) {
                if (source.equals(ChannelStore.activeSourceId)) source = null;
                if (source != null) {
                    group = new StringBuilder("\u0001").append(source).append("\u0001").append(group).toString();
                }
            }
        }
        groupKey = group;
        tablet = isTabletDevice();

        ThemeColors colors = UiUtils.colors(this);
        int surface = colors.colorPrimary;
        int glyph = colors.colorText;
        UiUtils.applySystemBars(this, UiUtils.barColor(this), null);

        {
            PlaybackController host = new PlaybackController(this);
            host.setOnSwitch(new TaskDispatcher2(this, host, 16));
            host.setOnRemoteStep(new PlayerActionDispatcher(this, 2));
            host.setOnFullscreen(new PlayerAction(this, 12));
            host.setOnInfo(new PlayerAction(this, 18));
            host.setOnChannels(new PlayerAction(this, 19));
            host.setOnMultiView(new PlayerAction(this, 20));
            host.setOnLockChange(new PlayerActionDispatcher(this, 9));
            host.setOnTapFirst(new PlayerAction(this, 21));
            host.setOnAspect(new PlayerAction(this, 22));
            host.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
            playerHost = host;
        }
        titleLabel = UiUtils.createTextView(this, null, 17.0f, colors.colorText, 0, 40);
        groupLabel = UiUtils.createTextView(this, null, 12.0f, colors.colorHint, 0, 56);
        heart = UiUtils.iconButton(this, 2131034146, glyph, Localizer.format("收藏", new Object[0]), new PlayerAction(this, 0));
        ImageButton multiViewBtn = UiUtils.iconButton(this, 2131034161, glyph, Localizer.format("多屏同播", new Object[0]), new PlayerAction(this, 1));
        ImageButton infoBtn = UiUtils.iconButton(this, 2131034149, glyph, Localizer.format("播放信息", new Object[0]), new PlayerAction(this, 2));
        ImageButton panelButton = UiUtils.createIconButton(this, 2131034163, colors.colorDivider, Strings.format("隐藏频道列表", new Object[0]), new PlayerAction(this, 3));
        panelButton.setVisibility(8);
        panelToggle = panelButton;
        updatePanelToggle();
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(0);
        controls.setBackground(UiUtils.roundedRect(UiUtils.px(controls, 22.0f), surface));
        controls.addView(heart, new LinearLayout.LayoutParams(UiUtils.dp(controls, 44), UiUtils.dp(controls, 44)));
        controls.addView(multiViewBtn, new LinearLayout.LayoutParams(UiUtils.dp(controls, 44), UiUtils.dp(controls, 44)));
        controls.addView(infoBtn, new LinearLayout.LayoutParams(UiUtils.dp(controls, 44), UiUtils.dp(controls, 44)));
        controls.addView(panelToggle, new LinearLayout.LayoutParams(UiUtils.dp(controls, 44), UiUtils.dp(controls, 44)));

        View close = UiUtils.iconButton(this, 2131034117, glyph, Localizer.format("返回", new Object[0]), new PlayerAction(this, 4));
        close.setBackground(UiUtils.ripple(this, UiUtils.roundedRect(UiUtils.px(close, 22.0f), surface), UiUtils.px(close, 22.0f)));

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(0);
        header.setGravity(16);
        header.setPadding(UiUtils.dp(header, 12), UiUtils.dp(header, 4), UiUtils.dp(header, 12), UiUtils.dp(header, 6));
        header.addView(close, new LinearLayout.LayoutParams(UiUtils.dp(header, 44), UiUtils.dp(header, 44)));
        LinearLayout titles = new LinearLayout(header.getContext());
        titles.setOrientation(1);
        titles.addView(titleLabel);
        titles.addView(groupLabel);
        LinearLayout.LayoutParams titlesLp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        titlesLp.setMarginStart(UiUtils.dp(header, 10));
        titlesLp.setMarginEnd(UiUtils.dp(header, 10));
        header.addView(titles, titlesLp);
        header.addView(controls);
        this.header = header;

        nowBar = new NowPlayingView(this);
        nowBar.liveSource = new PlayerAction(this, 5);
        nowBar.replaySource = new PlayerAction(this, 6);
        nowBar.liveProgram = new PlayerActionDispatcher(this, 0);
        nowBar.replayProgram = new PlayerActionDispatcher(this, 1);
        nowBar.liveSchedule = new PlayerAction(this, 7);
        nowBar.replaySchedule = new PlayerAction(this, 8);

        {
            PlayerAction listener = upNextListener;
            ArrayList listeners = NativeInit.listeners;
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        upNext = new UpNextView(this);
        upNext.callback = new RequestTask(0, this);
        {
            View rule = new View(this);
            rule.setBackgroundColor(colors.colorOutline);
            divider = rule;
        }
        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(0);
        tabs.setBackground(UiUtils.roundedRect(UiUtils.px(tabs, 9.0f), surface));
        tabs.setPadding(UiUtils.dp(tabs, 2), UiUtils.dp(tabs, 2), UiUtils.dp(tabs, 2), UiUtils.dp(tabs, 2));
        Iterable tabNames = (Iterable) ListUtils2.listOf(new String[]{Strings.format("换台", new Object[0]), Strings.format("节目单", new Object[0])});
        ArrayList segmentTexts = new ArrayList(ListUtils.sizeOrDefault(tabNames, 10));
        for (String name : (Iterable<String>) tabNames) {
            segmentTexts.add(UiUtils.createTextView(this, name, 14.0f, colors.colorText, 0, 48));
        }
        int minWidth = UiUtils.dp(tabs, 82);
        // Every segment gets the width of the widest label, but at least the minimum width.
        Iterator iterator = segmentTexts.iterator();
        if (!iterator.hasNext()) {
            Assertions.failEmpty();
            return;
        }
        TextView first = (TextView) iterator.next();
        int maxTextWidth = (int) ((float) Math.ceil(first.getPaint().measureText(first.getText().toString())));
        while (iterator.hasNext()) {
            TextView other = (TextView) iterator.next();
            int localW = (int) ((float) Math.ceil(other.getPaint().measureText(other.getText().toString())));
            if (maxTextWidth < localW) maxTextWidth = localW;
        }
        int segmentWidth = Math.max(minWidth, UiUtils.dp(tabs, 16) + maxTextWidth);
        this.segmentWidth = segmentWidth;
        int index = 0;
        Iterator iterator2 = segmentTexts.iterator();
        while (iterator2.hasNext()) {
            TextView tabView = (TextView) iterator2.next();
            tabView.setGravity(17);
            tabView.setOnClickListener(new ClickHandler(this, index++, 3));
            int h = Math.max(UiUtils.dp(tabs, 28), UiUtils.dp(tabs, 8) + tabView.getLineHeight());
            LinearLayout.LayoutParams tabLp = new LinearLayout.LayoutParams(segmentWidth, h);
            tabs.addView(tabView, tabLp);
        }

        segments = tabs;
        content = new FrameLayout(this);
        barSlot = new FrameLayout(this);

        {
            LinearLayout row = new LinearLayout(this);
            row.setGravity(16);
            row.addView(segments, new LinearLayout.LayoutParams(-2, -2));
            row.addView(barSlot, new LinearLayout.LayoutParams(0, -2, 1.0f));
            tabRow = row;

            LinearLayout panelLayout = new LinearLayout(this);
            panelLayout.setOrientation(1);
            panelLayout.addView(tabRow, new LinearLayout.LayoutParams(-1, -2));
            panelLayout.addView(content, new LinearLayout.LayoutParams(-1, 0, 1.0f));
            panel = panelLayout;
        }

        (frame = new PlayerFrame(this, this)).setClipToPadding(false);
        frame.setBackgroundColor(colors.colorShadow);

        FrameLayout captionSlot = new FrameLayout(this);
        captionSlot.setBackgroundColor(-16777216);
        captionSlot.setVisibility(8);
        captionSlot.setClickable(false);
        captionSlot.setFocusable(false);
        captionZone = captionSlot;
        View[] stack = {this.header, playerHost, captionSlot, nowBar, upNext, divider, panel};
        for (View child : (List<View>) ListUtils2.listOf(stack)) {
            frame.addView(child);
        }
        AppSettings.addListener(prefChangeListener);
        frame.setOnApplyWindowInsetsListener(new InsetsListener(this, 0));
        setContentView(frame);

        {
            PlaybackController host = playerHost;
            host.setOnPlaying(new PlayerAction(this, 9));
            host.setOnAutoSwitchLine(new PlayerActionDispatcher(this, 3));
            host.setOnAudioTracks(new PlayerActionDispatcher(this, 4));
            host.setOnSubtitles(new PlayerActionDispatcher(this, 5));
            host.setOnCaptionLayout(new PlayerAction(this, 10));
            host.setOnOpenTranslationSettings(new PlayerAction(this, 11));
            host.setOnRequestMicPermission(new PlayerAction(this, 13));
            host.setOnPro(new PlayerActionDispatcher(this, 6));
            host.setOnNotice(new PlayerActionDispatcher(this, 7));
            host.setOnMix(new PlayerAction(this, 14));
            host.setMixAutoLookup(new PlayerRequestHandler(this, 0));
            host.setOnMixAuto(new PlayerAction(this, 15));
            host.setOnMixChange(new PlayerAction(this, 16));
            host.setOnPromo(new PlayerActionDispatcher(this, 8));
            host.setOnReplayChange(new PlayerAction(this, 17));
        }

        long cuStart = intent.getLongExtra("cuStart", 0L);
        long at = this.seekAt = intent.getLongExtra("at", 0L);
        if (at > 0L) seekChannel = current;
        if (cuStart > 0L || at > 0L) this.tabIndex = 1;
        selectTab(this.tabIndex, false);
        showCurrent();

        if (cuStart > 0L) {
            long cuStop = intent.getLongExtra("cuStop", cuStart);
            String cuName = intent.getStringExtra("cuTitle");
            EpgEntry cuEntry = new EpgEntry(cuStart, cuStop, cuName != null ? cuName : "", 1, 16);
            long from = intent.getLongExtra("from", 0L);
            Long fromTime = from > 0L ? Long.valueOf(from) : null;
            PlaybackController host = playerHost;
            host.playCatchup(cuEntry, current, fromTime, false);
            if (playerHost.getReplay() == null) {
                playerHost.openChannel(current, false, null);
            } else if (fromTime != null) {
                UiUtils.showToast(this, Localizer.format("从 {0} 续播",
                        new Object[]{MediaUtils.formatDuration(fromTime.longValue() - cuStart)}), 1600L, null, null);
            }
        } else {
            playerHost.openChannel(current, false, null);
        }
        updateHeart();
        ChannelStore.addCallback(channelListener);
        Configuration config = getResources().getConfiguration();
        applyConfiguration(config);
    }

    @Override
    public final void onDestroy() {
        WeakReference ref = activityRef;
        if ((ref != null ? (PlayerActivity) ref.get() : null) == this) activityRef = null;
        ChannelStore.removeListener(channelListener);
        NativeInit.listeners.remove(upNextListener);
        AppSettings.removeListener(prefChangeListener);
        ListPane firstPane = tabPanels[0];
        GroupedChannelPresenter presenter = firstPane instanceof GroupedChannelPresenter ? (GroupedChannelPresenter) firstPane : null;
        if (presenter != null) {
            EventDispatcher2 crudListener = presenter.changeListener;
            StreamFetchManager.listeners.remove(crudListener);
        }
        OrientationEventListener listener = orientationListener;
        if (listener != null) listener.disable();
        SplitScreenController mini = miniPlayer;
        if (mini != null) SplitScreenController.stopSecondary(mini, 0, 2);
        miniPlayer = null;
        if (playerHost != null) {
            BackgroundPlayback.release();
            playerHost.releasePlayback();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isFinishing()) {
            StreamFetchManager.setSingleMode(false);
            PreloadManager.release();
        }
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPip, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPip, newConfig);
        inPip = isInPip;
        playerHost.setPip(isInPip);
        if (inPip) {
            activityRef = new WeakReference<>(this);
        } else {
            WeakReference ref = activityRef;
            if ((ref != null ? (PlayerActivity) ref.get() : null) == this) activityRef = null;
        }
        if (inPip) {
            Set dialogs = ListOwner.showing.keySet();
            Iterator iter = ListUtils.toList(dialogs).iterator();
            while (iter.hasNext()) {
                Dialog dialog = (ListOwner) iter.next();
                Window w = dialog.getWindow();
                if (w != null) w.setWindowAnimations(0);
                dialog.dismiss();
            }
            dismissSidePopup();
            View host0 = content;
            host0.removeCallbacks(clockTask);
        } else {
            updateNowPlaying();
            updateMixEntry();
            clockTask.schedule();
            playerHost.refreshPlayerState();
        }
        applyConfiguration(newConfig);
        scheduleHide();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 19785 || playerHost == null) return;
        Integer first = ArrayUtils.firstOrNull(grantResults);
        boolean granted = first != null && first.intValue() == 0;
        if (!granted && !shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
            ComponentName recognizer = SpeechComponents.recognizer;
            SynchronizedLazy engine = AsrFallback.nativeLoader;
        }
        playerHost.onMicPermissionResult(granted);
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (playerHost == null) return;
        updateMixEntry();
        StreamFetchManager.setSingleMode(true);
        LicenseManager.refresh();
        BackgroundPlayback.release();
        playerHost.handleResume();
        SplitScreenController mini = miniPlayer;
        if (mini != null) mini.setDualActive(true);
        ListOwner open = openDialog;
        PlaybackInfoDialog playbackInfo = open instanceof PlaybackInfoDialog ? (PlaybackInfoDialog) open : null;
        if (playbackInfo != null) {
            TaskDispatcher3 tickRunnable = playbackInfo.refreshTimer;
            if (playbackInfo.isShowing()) {
                playbackInfo.contentLayout.removeCallbacks(tickRunnable);
                tickRunnable.run();
            }
        }
        InfoPanelView popup = sidePopup;
        if (popup != null) popup.refresh();
        if (!inPip) clockTask.schedule();
        playerHost.refreshPlayerState();
        refreshUpNext(false);
        started = true;
        scheduleHide();
    }

    @Override
    public final void onStop() {
        super.onStop();
        ((Handler) NativeInit.handler.getValue()).postDelayed(new BackgroundTask3(7), 6000L);
        if (playerHost == null) return;
        SplitScreenController mini = miniPlayer;
        if (mini != null) mini.setDualActive(false);
        boolean backgrounded = false;
        // Keep the audio going in a foreground service when the screen is left for real.
        if ((!inPip || !getSystemService(PowerManager.class).isInteractive()) && !isFinishing()
                && !isChangingConfigurations() && playerHost.getCanKeepAudio()) {
            SharedPreferences prefs = AppSettings.getPreferences();
            if (prefs.getBoolean("backgroundAudio", true) && Native.isSupported()) {
                MediaSession session = playerHost.getMediaSession();
                if (session != null) {
                    PlaybackController host2 = playerHost;
                    Channel2 channel = host2.getChannel();
                    boolean playing = !playerHost.getReplayPaused();
                    Context appContext = getApplicationContext();
                    BackgroundPlayback.appContext = appContext;
                    BackgroundPlayback.createNotificationChannel(appContext);
                    Intent service = new Intent(appContext, PlaybackService.class);
                    Object result;
                    try {
                        result = appContext.startForegroundService(service);
                    } catch (Throwable e) {
                        result = new Failure(e);
                    }
                    Throwable failure = Results.exceptionOrNull(result);
                    if (failure != null) {
                        Diagnostics.reportProblem("后台播放：前台服务没起来 " + failure);
                    }
                    if (!(result instanceof Failure)) {
                        BackgroundPlayback.inForeground = true;
                        BackgroundPlayback.player = host2;
                        BackgroundPlayback.mediaSession = session;
                        BackgroundPlayback.currentItem = null;
                        session.setCallback(BackgroundPlayback.sessionCallback);
                        BackgroundPlayback.updatePlayback(channel, playing, true);
                        if (BackgroundPlayback.noisyReceiver == null) {
                            UpdateReceiver receiver = new UpdateReceiver(0);
                            BackgroundPlayback.noisyReceiver = receiver;
                            IntentFilter filter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
                            if (Build.VERSION.SDK_INT >= 33) {
                                appContext.registerReceiver(receiver, filter, 4);
                            } else {
                                appContext.registerReceiver(receiver, filter);
                            }
                        }
                        if (DebugLog.verboseEnabled) DebugLog.log("后台播放：开始");
                        PlaybackController host4 = playerHost;
                        PlaybackController.setStatusText(host4, null, 3);
                        host4.backgroundPlayback = true;
                        host4.applyBackgroundState();
                        host4.pendingHide = false;
                        host4.removeCallbacks(host4.hideControlsRunnable);
                        VideoDecoder decoder = host4.activeSession instanceof VideoDecoder ? (VideoDecoder) host4.activeSession : null;
                        if (decoder != null) decoder.pendingTask = null;
                        host4.removeCallbacks(host4.retryTask);
                        host4.removeCallbacks(host4.stallRunnable);
                        host4.retryIndex = -1;
                        host4.retryReason = null;
                        host4.hideLoading();
                        PlaybackCallback engine = host4.activeSession;
                        if (engine != null) engine.setPlaying(true);
                        StreamCopier.resumeAction = new PlayerActionCallback(host4, 19);
                        host4.setKeepAlive(host4.activeSession != null || host4.avMix != null);
                        backgrounded = true;
                    }
                }
            }
        }
        if (!backgrounded) playerHost.stopPlayback();
        ListOwner open = openDialog;
        PlaybackInfoDialog playbackInfo = open instanceof PlaybackInfoDialog ? (PlaybackInfoDialog) open : null;
        if (playbackInfo != null) playbackInfo.contentLayout.removeCallbacks(playbackInfo.refreshTimer);
        InfoPanelView popup = sidePopup;
        if (popup != null) popup.removeCallbacks(popup.refreshTask);
        content.removeCallbacks(clockTask);
        started = false;
        View host = content;
        host.removeCallbacks(chromeHider);
        if (inPip && getSystemService(PowerManager.class).isInteractive()) finishAndRemoveTask();
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= 10 && playerHost != null) {
            playerHost.pauseSpeechForMemory();
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (Build.VERSION.SDK_INT >= 31) return;
        if (playerHost == null || isFinishing() || isMiniPlayer()) return;
        SharedPreferences pref = AppSettings.getPreferences();
        boolean canPip = pref.getBoolean("autoPip", true) && Native.isSupported();
        if (!canPip) return;
        try {
            enterPictureInPictureMode(buildPipParams());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Requests landscape or portrait, and follows the sensor through {@link AutoRotateListener}
     * only while the system auto-rotate setting is on.
     */
    public final void setSensorRotation(boolean on) {
        setRequestedOrientation(on ? 6 : 1);
        boolean rotate = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 1) == 1;
        AutoRotateListener listener = orientationListener;
        if (!rotate) {
            if (listener == null) return;
            listener.disable();
            return;
        }
        if (listener == null) {
            listener = new AutoRotateListener(this);
            orientationListener = listener;
        }
        if (listener.canDetectOrientation()) listener.enable();
    }

    /** Move playback to another channel, without leaving the player. */
    public final void switchChannel(Channel2 channel, boolean fromPicker) {
        Channel2 target = channel;
        Channel2 here = current;
        boolean sameSource = MediaUrlUtils.isSameColor(target, here);
        if (sameSource) {
            List siblings = ChannelStore.findSimilarChannels(target);
            int foundIndex = -1;
            for (int i = 0; i < siblings.size(); i++) {
                String key = ((Channel2) siblings.get(i)).url;
                if (StringUtils3.areEqual(key, channel.url)) { foundIndex = i; break; }
            }
            if (foundIndex > 0) target = (Channel2) siblings.get(Native.toIndex(foundIndex));
        } else {
            target = ChannelStore.pickChannel(target);
        }
        if (StringUtils3.areEqual(target, current)) return;
        if (fromPicker) {
            NativeInit.recordTick(target.id);
        }
        SplitScreenController mini = miniPlayer;
        if (mini != null) {
            PlayerTask5 runner = mini.idleRunnable;
            Handler handler = mini.handler;
            if (mini.hasSecondaryPane()) {
                mini.showControls();
                mini.resyncNeeded = true;
                handler.removeCallbacks(runner);
                handler.postDelayed(runner, 5000L);
            }
        }
        current = target;
        playerHost.playChannel(target);
        showCurrent();
    }

    /** Enters or leaves fullscreen: rotates phones, re-lays out tablets. */
    public final void togglePanel(boolean enable) {
        if (!tablet) {
            setSensorRotation(enable);
            return;
        }
        if (tabletLandscape == enable) return;
        tabletLandscape = enable;
        Configuration config = getResources().getConfiguration();
        applyConfiguration(config);
    }

    /** Opens or closes the channel panel over the video; only in fullscreen. */
    public final void setPanelOpen(boolean open) {
        boolean want = open && isFullscreen() && !inPip;
        if (want != panelOpen) {
            panelOpen = want;
            if (want) {
                dismissSidePopup();
                playerHost.setControlsShown(false);
                if (tabIndex != 0) selectTab(0, false);
            }
            ViewMotion.animateVisibility(ViewMotion.INSTANCE, panel, want, UiUtils.dpToPx(this, 40.0f), 0.0f, 24);
            if (want || !isFullscreen()) updatePanelLayout();
            frame.requestLayout();
            if (want) {
                ListPane firstPane = tabPanels[0];
                GroupedChannelPresenter presenter = firstPane instanceof GroupedChannelPresenter ? (GroupedChannelPresenter) firstPane : null;
                if (presenter != null) presenter.scrollToCurrentChannel();
            }
        }
    }

    /** Switches the visible tab, creating its pane on first use. */
    public final void selectTab(int tabId, boolean animate) {
        boolean changed = tabId != tabIndex;
        tabIndex = tabId;
        ThemeColors theme = UiUtils.colors(this);
        ViewGroup sg = segments;
        for (int i = 0, n = sg.getChildCount(); i < n; i++) {
            TextView view = (TextView) segments.getChildAt(i);
            GradientDrawable selBg = (i == tabId) ? UiUtils.roundedRect(UiUtils.dpToPx(this, 7.0f), theme.selection) : null;
            view.setBackground(selBg);
            view.setTextColor((i == tabId) ? theme.colorText : theme.colorHint);
            view.setSelected(i == tabId);
        }
        if (animate && changed) {
            ViewGroup hostView = content;
            for (int i = hostView.getChildCount() - 1; -1 < i; i--) {
                ViewMotion.hideWithSlide(content.getChildAt(i), 0.0f, 6);
            }
        } else {
            content.removeAllViews();
        }
        ListPane[] panes = tabPanels;
        ListPane tabPane = panes[tabId];
        if (tabPane == null) {
            if (tabId == 0) {
                tabPane = new GroupedChannelPresenter(this, this, tablet);
            } else {
                tabPane = new ProgramPane(this, this);
            }
            panes[tabId] = tabPane;
        }
        View view = (View) tabPane;
        ViewMotion.cancelAnimation(view);
        ListPane pane = tabPane instanceof ListPane ? tabPane : null;
        if (pane != null) {
            SettingRowView search = pane.headerView;
            barSlot.removeAllViews();
            LinearLayout row = tabRow;
            search.setExpanded(row.getOrientation() == 0);
            barSlot.addView(search, new FrameLayout.LayoutParams(-1, -2));
            int bottom = (isFullscreen() || (panelEnabled && tablet) || panelOpen) ? 0 : bottomPad;
            int target = UiUtils.dp(pane, 16) + bottom;
            View listView = pane.recyclerView;
            if (listView.getPaddingBottom() != target) {
                listView.setPadding(0, 0, 0, target);
            }
        }
        content.addView(view);
        if (animate && changed) ViewMotion.fadeIn(view, 0.0f, 0.0f, 14);
        tabPane.bindContent();
    }

    /** Shows playback info: a side panel in fullscreen, otherwise a dialog. */
    public final void showChannelPicker() {
        if (isFullscreen() && !inPip) {
            if (sidePopup != null) {
                dismissSidePopup();
                return;
            }
            setPanelOpen(false);
            playerHost.setControlsShown(false);
            PlaybackController host = playerHost;
            InfoPanelView popup = new InfoPanelView(this, host, new PlayerAction(this, 25));
            popup.bind(current, getNextLabel());

            int width = UiUtils.dpToPx(this, 330.0f);
            View anchor = frame;
            int pop = Math.min(width, anchor.getWidth() / 2);
            ViewGroup hostView = playerHost;

            ViewGroup.MarginLayoutParams lp = new FrameLayout.LayoutParams(pop, -2, 8388661);
            lp.setMargins(UiUtils.dpToPx(this, 12.0f), UiUtils.dpToPx(this, 12.0f) + marginTop,
                UiUtils.dpToPx(this, 12.0f) + marginRight, UiUtils.dpToPx(this, 12.0f) + marginBottom);
            hostView.addView(popup, lp);
            ViewMotion.fadeIn(popup, UiUtils.dpToPx(this, 24.0f), 0.0f, 28);
            sidePopup = popup;
            return;
        }
        Dialog open = openDialog;
        if (open != null && open.isShowing()) return;
        Channel2 chan = current;
        String key = getNextLabel();
        PlaybackInfoDialog sheet = new PlaybackInfoDialog(this, chan, key, playerHost);
        sheet.show();
        openDialog = sheet;
    }

    /** Shows the programme's synopsis in a dialog. */
    public final void showSynopsis(EpgEntry entry, String synopsis, String channelName) {
        Dialog open = openDialog;
        if (open != null && open.isShowing()) return;

        String synLabel = Localizer.format("节目简介", new Object[0]);
        ProfileMessageDialog popup = new ProfileMessageDialog(this, synLabel, null);
        ThemeColors colors = UiUtils.colors(this);
        int row = UiUtils.dpToPx(this, 16.0f);
        int top = UiUtils.dpToPx(this, 4.0f);
        int xspan = UiUtils.dpToPx(this, 16.0f);
        int bottom = UiUtils.dpToPx(this, 24.0f);
        LinearLayout column = popup.contentLayout;
        column.setPadding(row, top, xspan, bottom);
        column.addView(UiUtils.createTextView(this, entry.title, 19.0f, colors.colorText, 0, 8));

        TextView timeline = UiUtils.createTextView(this, channelName, 13.0f, colors.colorHint, 0, 56);
        timeline.setPadding(0, UiUtils.dpToPx(this, 4.0f), 0, UiUtils.dpToPx(this, 14.0f));
        column.addView(timeline);

        TextView box = UiUtils.createTextView(this, synopsis, 16.0f, colors.colorText, 0, 24);
        box.setLineSpacing(0.0f, 1.35f);
        box.setTextIsSelectable(true);
        column.addView(box);

        popup.show();
        openDialog = popup;
    }

    /** Steps through the group's channels; in fullscreen the player shows the new channel's name. */
    public final void stepChannel(int step) {
        List visible = ChannelStore.listFor(this.groupKey);
        if (visible.isEmpty()) return;
        int currentIndex = MediaUtils.indexOf(visible, current);
        int target = (currentIndex < 0 ? 0 : currentIndex) + step;
        int size = visible.size();
        switchChannel((Channel2) visible.get((size + target) % size), false);

        if (!isFullscreen() || inPip || isMiniPlayer()) return;

        List selection = ListUtils2.listOf(current);
        Map epgCache = pageCache.compute(ChannelStore.lastIndex, selection);
        NowNextInfo now = (NowNextInfo) epgCache.get(current.id);
        String programTitle = now != null ? now.title : null;

        PlaybackController host = playerHost;
        String name = current.name;
        ViewUpdateTask hideTask = host.hideHintTask;
        boolean allowed = host.prepared && host.controlsEnabled && !host.loading && !host.seeking;
        if (!allowed || StringUtils.isBlank(name)) return;
        if (host.controlsRow.getVisibility() == 0 || host.fullscreenBar.getVisibility() == 0) host.setControlsShown(false);

        View toast = host.hintView;
        if (toast == null) {
            TextView line1 = UiUtils.textView(host.getContext(), null, 16.0f, -1, 0, 48);
            TextView line2 = UiUtils.textView(host.getContext(), null, 13.0f, -1191182337, 0, 56);
            line2.setVisibility(8);
            LinearLayout column = new LinearLayout(host.getContext());
            column.setOrientation(1);
            column.setPadding(UiUtils.dp(column, 14), UiUtils.dp(column, 10),
                UiUtils.dp(column, 14), UiUtils.dp(column, 10));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(-1509949440);
            bg.setCornerRadius(UiUtils.px(column, 12.0f));
            column.setBackground(bg);
            column.addView(line1, new LinearLayout.LayoutParams(-2, -2));
            LinearLayout.LayoutParams details = new LinearLayout.LayoutParams(-2, -2);
            details.topMargin = UiUtils.dp(column, 2);
            column.addView(line2, details);

            FrameLayout anchor = new FrameLayout(host.getContext());
            anchor.setPadding(UiUtils.dp(anchor, 16), 0, UiUtils.dp(anchor, 16), UiUtils.dp(anchor, 16));
            anchor.addView(column, new FrameLayout.LayoutParams(-2, -2, 8388691));
            anchor.setVisibility(8);
            anchor.setAlpha(0.0f);
            host.addView(anchor, new FrameLayout.LayoutParams(-1, -2, 80));
            UiUtils.applyInsetsPadding(anchor, 2);
            anchor.requestApplyInsets();

            host.hintTitle = line1;
            host.hintSubtitle = line2;
            host.hintView = anchor;
            toast = anchor;
        }

        int maxWidth;
        if (host.getWidth() > 0) {
            maxWidth = Math.min(UiUtils.dp(host, 280), Math.max(UiUtils.dp(host, 160), (int) (host.getWidth() * 0.55f)));
        } else {
            maxWidth = UiUtils.dp(host, 280);
        }

        TextView hintText = host.hintTitle;
        if (hintText != null) {
            hintText.setMaxWidth(maxWidth);
            hintText.setText(name);
        }

        String epgText = programTitle != null ? StringUtils.trim(programTitle).toString() : null;
        if (epgText == null) epgText = "";
        TextView epgLabel = host.hintSubtitle;
        if (epgLabel != null) {
            if (epgText.length() == 0) {
                epgLabel.setVisibility(8);
            } else {
                epgLabel.setMaxWidth(maxWidth);
                epgLabel.setText(epgText);
                epgLabel.setVisibility(0);
            }
        }

        host.hintCount++;
        host.removeCallbacks(hideTask);
        toast.animate().cancel();

        boolean alreadyShown = toast.getVisibility() == 0 && toast.getAlpha() >= 0.99f;
        toast.setVisibility(0);
        toast.bringToFront();
        if (alreadyShown) {
            toast.setAlpha(1.0f);
        } else {
            toast.animate().alpha(1.0f).setDuration(150L).start();
        }
        host.raiseOverlays();
        host.postDelayed(hideTask, 2500L);
    }

    /**
     * Shows or hides the caption zone below the video, only while captions are wanted
     * and the user placed them below the video.
     */
    public final void updateCaptionZone(boolean animate) {
        if (captionZone == null) return;
        PlaybackController host = playerHost;
        if (host.getCaptionsExpected()) {
            captionsWanted = true;
        } else if (AppSettings.getSubtitle().length() == 0 || AppSettings.getSubtitle().equals("@off")) {
            captionsWanted = false;
        }
        boolean show = AppSettings.getPreferences().getBoolean("captionBelow", false)
            && !isFullscreen() && !inPip && !isMiniPlayer() && captionsWanted;
        int visibility = show ? 0 : 8;
        int targetHeight;
        View vh = playerHost;
        if (show && vh.getWidth() > 0) {
            targetHeight = CaptionMetrics.zoneHeight(this, playerHost.getWidth(), playerHost.getCaptionsBilingual());
        } else {
            targetHeight = captionZone.getHeight();
        }
        FrameLayout zone = captionZone;
        if (zone.getVisibility() == visibility && (!show || targetHeight == captionZone.getHeight())) return;

        if (animate && !ViewMotion.isReducedMotion()
            && frame.isAttachedToWindow()
            && frame.getWindowVisibility() == 0) {
            Transition bounds = new ChangeBounds();
            long duration = 250L;
            bounds.setDuration(duration);
            bounds.addTarget(nowBar);
            bounds.addTarget(divider);
            bounds.addTarget(panel);
            bounds.addTarget(upNext);
            bounds.addTarget(captionZone);
            TransitionManager.beginDelayedTransition(frame, bounds);
            ViewMotion.scheduleFrame(frame, duration);
        } else {
            TransitionManager.endTransitions(frame);
        }

        captionZone.setVisibility(visibility);
        FrameLayout target = show ? captionZone : null;
        playerHost.setCaptionHost(target);
        View frameView = frame;
        frameView.requestLayout();
    }

    public final void updateMixEntry() {
        NowPlayingView bar = nowBar;
        boolean show = playerHost.getMixEntry();
        boolean active = playerHost.getMix() != null;
        TextView entry = bar.audioButton;
        ObjectPair state = bar.mixState;
        if (!StringUtils3.areEqual(state, new ObjectPair(show, active))) {
            bar.mixState = new ObjectPair(show, active);
            entry.setVisibility(show ? 0 : 8);
            if (show) {
                int color = active ? -24822 : bar.theme.colorTertiary;
                entry.setTextColor(color);
                Drawable icon = UiUtils.tintedDrawable(bar.getContext(), 2131034116, color);
                icon.setBounds(0, 0, UiUtils.dp(bar, 16), UiUtils.dp(bar, 16));
                entry.setCompoundDrawablesRelative(icon, null, null, null);
                entry.setContentDescription(active
                    ? Strings.format("音画组合 已开启")
                    : Strings.format("音画组合"));
            }
        }
    }
}

package io.dalvitor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.MainRefreshTask;
import unnamed.ThemeColors;
import unnamed.CommonUtils;
import unnamed.TaskRunnable;
import unnamed.TrialStateSwitchMap;
import unnamed.AppSettings;
import unnamed.EpgHit;
import unnamed.HistoryView;
import unnamed.BundleConverter;
import unnamed.ViewMotion;
import unnamed.ImageCache;
import unnamed.MediaUtil;
import unnamed.MainPost;
import unnamed.TrialState;
import unnamed.ThemeInfo;
import unnamed.LicenseManager;
import unnamed.ChannelPageView;
import unnamed.ThemeManager;
import unnamed.DebugLog;
import unnamed.TranslatorSettings;
import unnamed.MediaSupport;
import unnamed.ChannelListCache;
import unnamed.PreviewManager;
import unnamed.DialogClickListener2;
import unnamed.SwitchLambda;
import unnamed.UiUtils;
import unnamed.ClickHandler;
import unnamed.TodayRecommendView;
import unnamed.SettingsView;
import unnamed.BackgroundTask3;
import unnamed.SettingsAction2;
import unnamed.Failure;
import unnamed.AppUpdater;
import unnamed.DialogClickListener3;
import unnamed.Channel2;
import unnamed.ActionTask4;
import unnamed.BackupManager;
import unnamed.SettingsPage;
import unnamed.ChannelSidebar;
import unnamed.ProfilesView;
import unnamed.NativeInit;
import unnamed.StringUtils3;
import unnamed.StringUtils2;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.EventDispatcher2;
import unnamed.StreamFetchManager;
import unnamed.ListUtils2;
import unnamed.TraceHistory;
import unnamed.Localizer;
import unnamed.ChannelStore;
import unnamed.ObjectPair;

public final class MainActivity extends Activity {
    public static String pendingGroup;
    public FrameLayout content;
    public boolean resumed;
    public ChannelSidebar sidePanel;
    public final HashMap views = new HashMap();
    public final ArrayList navItems = new ArrayList();
    public String currentPage = "channels";

    public final MediaSupport backHandler = new MediaSupport(this, new MainRefreshTask(this, 0));
    public final EventDispatcher2 settingsListener = new EventDispatcher2(12, this);

    private static final int RC_BACKUP = 16979;

    private static final int RC_RESTORE = 16975;

    public static void resumeView(View view) {
        if (view instanceof ChannelPageView) {
            ((ChannelPageView) view).start();
            return;
        }
        if (view instanceof SettingsView) {
            SettingsView settingsView = (SettingsView) view;
            settingsView.populatePanel(null);
            AppUpdater.updateListener = new SettingsAction2(settingsView, 6);
            AppUpdater.startUpdateCheck();
            SettingsPage settingsPage = new SettingsPage(19, settingsView, false);
            ImageCache.executor.execute(new TaskRunnable(18, settingsPage));
            return;
        }
        if (view instanceof HistoryView) {
            ((HistoryView) view).refresh();
            return;
        }
        if (view instanceof TodayRecommendView) {
            TodayRecommendView todayRecommendView = (TodayRecommendView) view;
            todayRecommendView.hasLoaded = true;
            todayRecommendView.retryAfterUptime = SystemClock.uptimeMillis() + 3000L;
            todayRecommendView.refreshContent();
            MainPost mainPost = todayRecommendView.refreshCallback;
            todayRecommendView.removeCallbacks(mainPost);
            if (todayRecommendView.retryAfterUptime != 0L) {
                todayRecommendView.postDelayed(mainPost, 3000L);
            }
            MainPost runnable = todayRecommendView.itemClickCallback;
            todayRecommendView.removeCallbacks(runnable);
            if (todayRecommendView.hasLoaded) {
                todayRecommendView.postDelayed(runnable, 60000L);
            }
        }
    }

    public static void releaseView(View view) {
        if (view instanceof ChannelPageView) {
            ((ChannelPageView) view).release();
            return;
        }
        if (view instanceof SettingsView) {
            SettingsView settingsView = (SettingsView) view;
            TranslatorSettings translatorSettings = settingsView.subtitleController;
            if (translatorSettings != null) {
                translatorSettings.releaseResources();
            }
            settingsView.subtitleController = null;
            ChannelStore.removeListener(settingsView.refreshListener);
            if (LicenseManager.proChangeListener == settingsView.proChangeListener) {
                LicenseManager.proChangeListener = null;
            }
            AppUpdater.updateListener = null;
            return;
        }
        if (view instanceof HistoryView) {
            HistoryView historyView = (HistoryView) view;
            TraceHistory.history.remove(historyView.changeListener);
            return;
        }
        if (view instanceof TodayRecommendView) {
            TodayRecommendView todayRecommendView = (TodayRecommendView) view;
            ChannelStore.removeListener(todayRecommendView.poolListener);
            NativeInit.listeners.remove(todayRecommendView.adapterCallback);
            PreviewManager.listeners.remove(todayRecommendView.listener);
            todayRecommendView.pendingPrograms = null;
            PreviewManager.release(todayRecommendView);
            todayRecommendView.removeCallbacks(todayRecommendView.itemClickCallback);
            return;
        }
        if (view instanceof ProfilesView) {
            ProfilesView profilesView = (ProfilesView) view;
            ChannelStore.removeListener(profilesView.changeListener);
        }
    }

    public static void pauseView(View view) {
        if (view instanceof ChannelPageView) {
            ChannelPageView channelPageView = (ChannelPageView) view;
            if (channelPageView.started) {
                channelPageView.started = false;
                channelPageView.removeCallbacks(channelPageView.refreshTask);
                PreviewManager.release(channelPageView);
                Iterator it = channelPageView.visibleChannels().iterator();
                while (it.hasNext()) {
                    StreamFetchManager.finishRequest((Channel2) it.next());
                }
                channelPageView.hideKeyboard();
                return;
            }
            return;
        }
        if (view instanceof HistoryView) {
            HistoryView historyView = (HistoryView) view;
            historyView.pendingRefresh = false;
            return;
        }
        if (view instanceof TodayRecommendView) {
            TodayRecommendView todayRecommendView = (TodayRecommendView) view;
            todayRecommendView.hasLoaded = false;
            todayRecommendView.removeCallbacks(todayRecommendView.itemClickCallback);
            todayRecommendView.removeCallbacks(todayRecommendView.refreshCallback);
            todayRecommendView.pendingPrograms = null;
            PreviewManager.release(todayRecommendView);
            Native.releaseObject(todayRecommendView.requestCounter += 1L);
            App.executor.execute(new BackgroundTask3(9));
        }
    }

    public static ArrayList getNavPages() {
        List listOf = ListUtils2.listOf("channels");
        return ListUtils.plus(ListUtils.plus(listOf, AppSettings.getBarTabs()), ListUtils2.listOf("settings"));
    }

    @Override
    public final void attachBaseContext(Context context) {
        context.getClass();
        super.attachBaseContext(context);
        String appearance = AppSettings.getAppearance();
        int i2 = appearance.equals("light") ? 16 : appearance.equals("dark") ? 32 : 0;
        if (i2 != 0) {
            Configuration overrideConfiguration = new Configuration();
            overrideConfiguration.fontScale = 0.0f;
            overrideConfiguration.uiMode = i2;
            applyOverrideConfiguration(overrideConfiguration);
        }
    }

    public final boolean handleBack() {
        View view = (View) this.views.get(this.currentPage);
        if (view instanceof ChannelPageView) {
            ChannelPageView channelPageView = (ChannelPageView) view;
            if (channelPageView.selectMode) {
                channelPageView.exitSelectMode();
                return true;
            }
            if (channelPageView.getWantsBack()) {
                channelPageView.closeSearch();
                return true;
            }
            return false;
        }
        if (!(view instanceof SettingsView)) {
            return false;
        }
        return ((SettingsView) view).openAdvancedSub();
    }

    public final void updateBackState() {
        View view = (View) this.views.get(this.currentPage);
        boolean wantsBack = view instanceof ChannelPageView ? ((ChannelPageView) view).getWantsBack() : view instanceof SettingsView ? ((SettingsView) view).getWantsBack() : false;
        this.backHandler.setBackCallbackEnabled(wantsBack);
    }

    /** The same as updateBackState. */
    public final void updateBackHandling() {
        updateBackState();
    }

    /** The same as showPage. */
    public final void openTab(String page) {
        showPage(page);
    }

    public final void buildNavItems() {
        Iterator it = getNavPages().iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                return;
            }
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            ObjectPair objectPair;
            switch ((String) next) {
                case "profiles":
                    objectPair = new ObjectPair(Localizer.format("配置", new Object[0]), Integer.valueOf(2131034153));
                    break;
                case "fav":
                    objectPair = new ObjectPair(Localizer.format("收藏", new Object[0]), Integer.valueOf(2131034146));
                    break;
                case "radar":
                    objectPair = new ObjectPair(Localizer.format("看点", new Object[0]), Integer.valueOf(2131034178));
                    break;
                case "history":
                    objectPair = new ObjectPair(Localizer.format("历史", new Object[0]), Integer.valueOf(2131034148));
                    break;
                case "channels":
                    objectPair = new ObjectPair(Localizer.format("频道", new Object[0]), Integer.valueOf(2131034186));
                    break;
                default:
                    objectPair = new ObjectPair(Localizer.format("设置", new Object[0]), Integer.valueOf(2131034173));
                    break;
            }
            String str = (String) objectPair.first;
            int iIntValue = ((Number) objectPair.second).intValue();
            Object obj = this.navItems.get(i);
            obj.getClass();
            LinearLayout linearLayout = (LinearLayout) obj;
            linearLayout.getChildAt(0).setTag(Integer.valueOf(iIntValue));
            View childAt = linearLayout.getChildAt(1);
            childAt.getClass();
            ((TextView) childAt).setText(str);
            linearLayout.setContentDescription(str);
            i = i2;
        }
    }

    public final View getPageView(String str) {
        View viewInflateCached = (View) this.views.get(str);
        if (viewInflateCached == null) {
            switch (str) {
                case "profiles":
                    viewInflateCached = new ProfilesView(this, null);
                    break;
                case "fav":
                    viewInflateCached = new ChannelPageView(this, true, false);
                    break;
                case "radar":
                    viewInflateCached = new TodayRecommendView(this);
                    break;
                case "history":
                    viewInflateCached = new HistoryView(this, null);
                    break;
                case "channels":
                    viewInflateCached = new ChannelPageView(this, false, this.sidePanel != null);
                    break;
                default:
                    viewInflateCached = new SettingsView(this);
                    break;
            }
            viewInflateCached.setVisibility(8);
            this.views.put(str, viewInflateCached);
            FrameLayout frameLayout = this.content;
            if (frameLayout == null) {
                StringUtils3.throwUninitialized("content");
                throw null;
            }
            frameLayout.addView(viewInflateCached);
            return viewInflateCached;
        }
        return viewInflateCached;
    }

    public final void playChannel(Channel2 channel2, String str, boolean z, View view) {
        Channel2 tb2PickChannel = ChannelStore.pickChannel(channel2);
        NativeInit.recordTick(tb2PickChannel.id);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("id", tb2PickChannel.id);
        intent.putExtra("url", tb2PickChannel.url);
        if (str != null) {
            intent.putExtra("group", str);
        }
        if (z) {
            intent.putExtra("all", true);
        }
        if (view == null || !view.isAttachedToWindow() || view.getWidth() <= 0) {
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, 0);
        } else {
            startActivity(intent, ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle());
        }
    }

    public final void playProgram(Channel2 channel2, EpgHit epgHit, boolean z) {
        Channel2 tb2PickChannel = ChannelStore.pickChannel(channel2);
        NativeInit.recordTick(tb2PickChannel.id);
        Intent intent = new Intent(this, PlayerActivity.class);
        intent.putExtra("id", tb2PickChannel.id);
        intent.putExtra("url", tb2PickChannel.url);
        long j = epgHit.start;
        if (z) {
            intent.putExtra("cuStart", j);
            intent.putExtra("cuStop", epgHit.stop);
            intent.putExtra("cuTitle", epgHit.title);
        } else {
            intent.putExtra("at", j);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, 0);
    }

    public final void showPage(String str) {
        View view = (View) this.views.get(this.currentPage);
        View pageView = getPageView(str);
        if (view != null && view != pageView) {
            pauseView(view);
            view.setVisibility(8);
        }
        this.currentPage = str;
        Drawable background = pageView.getBackground();
        ColorDrawable colorDrawable = background instanceof ColorDrawable ? (ColorDrawable) background : null;
        int color = colorDrawable != null ? colorDrawable.getColor() : UiUtils.getAppTheme(this).colorSurface;
        getWindow().getDecorView().setBackgroundColor(color);
        if (Build.VERSION.SDK_INT < 35) {
            getWindow().setStatusBarColor(color);
        }
        if (view != null && view != pageView && this.resumed) {
            ViewMotion viewMotion = ViewMotion.INSTANCE;
            ViewMotion.fadeIn(pageView, 0.0f, 0.0f, 14);
        } else {
            pageView.setVisibility(0);
        }
        if (this.resumed) {
            resumeView(pageView);
        }
        updateBackState();
        ChannelSidebar channelSidebar = this.sidePanel;
        if (channelSidebar != null) {
            channelSidebar.updateSelection();
        }
        if (this.navItems.isEmpty()) {
            return;
        }
        ThemeColors appTheme = UiUtils.getAppTheme(this);
        ArrayList arrayList = this.navItems;
        Iterator it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            LinearLayout linearLayout = (LinearLayout) next;
            int colorDivider = StringUtils3.areEqual((String) getNavPages().get(i), str) ? appTheme.colorPrimaryLight : appTheme.colorDivider;
            View childAt = linearLayout.getChildAt(0);
            childAt.getClass();
            ImageView imageView = (ImageView) childAt;
            Object tag = linearLayout.getChildAt(0).getTag();
            tag.getClass();
            imageView.setImageDrawable(UiUtils.getTintedDrawable(this, (Integer) tag, colorDivider));
            View childAt2 = linearLayout.getChildAt(1);
            childAt2.getClass();
            ((TextView) childAt2).setTextColor(colorDivider);
            linearLayout.setSelected(StringUtils3.areEqual((String) getNavPages().get(i), str));
            i = i2;
        }
    }

    public final void selectGroup(String str) {
        String str2;
        if (StringUtils3.areEqual(str, ChannelStore.activeSourceId)) {
            str2 = "*";
        } else {
            str2 = CommonUtils.concat("\u0001", str);
        }
        showPage("channels");
        Object objValueOf = this.views.get("channels");
        ChannelPageView channelPageView = objValueOf instanceof ChannelPageView ? (ChannelPageView) objValueOf : null;
        if (channelPageView != null) {
            channelPageView.selectGroup(str2);
            channelPageView.updateSidebarTitle();
        }
    }

    public final void showProNotice() {
        TrialState trialStateNextTrialNotice = LicenseManager.nextTrialNotice();
        switch (trialStateNextTrialNotice == null ? -1 : TrialStateSwitchMap.$SwitchMap$unnamed$TrialState[trialStateNextTrialNotice.ordinal()]) {
            case -1:
                return;
            case 1:
                UiUtils.showFlashMessage(this, Localizer.format("已开启 {0} 天 Pro 试用", new Object[]{LicenseManager.getRemainingDays()}), 1600L, null, null);
                return;
            case 2:
                UiUtils.showFlashMessage(this, Localizer.format("Pro 试用已延长，还剩 {0} 天", new Object[]{LicenseManager.getRemainingDays()}), 1600L, null, null);
                return;
            case 3:
                UiUtils.showFlashMessage(this, Localizer.format("Pro 试用最后一天", new Object[0]), 1600L, null, null);
                return;
            case 4:
                AlertDialog.Builder builderNegativeText = new AlertDialog.Builder(this).setTitle(Localizer.format("试用已结束", new Object[0])).setMessage(Localizer.format("试用期间没有扣费，以后也不会自动扣费。订阅、本地文件已停用，空白配置只显示前 10 个频道，解锁 Pro 后恢复", new Object[0]) + "\n" + LicenseManager.lifetimeDescription()).setPositiveButton(Localizer.format("解锁 Pro", new Object[0]), new DialogClickListener2(1, this));
                CommonUtils.showWithNegative("取消", new Object[0], builderNegativeText, null);
                return;
            default:
                BundleConverter.throwUnsupported();
                return;
        }
    }

    public final boolean isTablet() {
        boolean zEquals = true;
        if (AppSettings.getLayout().equals("phone") || getResources().getConfiguration().screenWidthDp < 900) {
            zEquals = false;
        }
        return zEquals;
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Object objValueOf = this.views.get("settings");
        SettingsView settingsView = objValueOf instanceof SettingsView ? (SettingsView) objValueOf : null;
        if (settingsView == null || (i != RC_BACKUP && i != RC_RESTORE)) {
            return;
        }
        Uri uri = intent != null ? intent.getData() : null;
        if (i2 != -1 || uri == null || settingsView.animating) {
            return;
        }
        if (i == RC_BACKUP) {
            settingsView.animating = true;
            settingsView.populatePanel(null);
            File file = new File(settingsView.getContext().getCacheDir(), "backup-out.dalvitor");
            BackupManager.createBackup(file, new SwitchLambda(settingsView, file, uri, 19));
        } else {
            // Look up the picked file's display name; any failure falls back to a generic label
            Object errorResult;
            try {
                Cursor cursorQuery = settingsView.getContext().getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                if (cursorQuery == null) {
                    errorResult = null;
                } else {
                    try {
                        errorResult = cursorQuery.moveToFirst() ? cursorQuery.getString(0) : null;
                    } catch (Throwable th) {
                        MediaUtil.closeSuppressed(cursorQuery, th);
                        throw th;
                    }
                    cursorQuery.close();
                }
            } catch (Throwable th) {
                errorResult = new Failure(th);
            }
            String displayName = (String) (errorResult instanceof Failure ? null : errorResult);
            String charSequence2 = displayName == null ? Localizer.format("备份文件", new Object[0]) : displayName;
            AlertDialog.Builder title = new AlertDialog.Builder(settingsView.getContext()).setTitle(Localizer.format("用这份备份恢复？", new Object[0]));
            String str = Localizer.format("已有的播放源保留，设置以备份为准，完成后自动重新打开", new Object[0]);
            AlertDialog.Builder builderSetPositiveButton = title.setMessage(charSequence2 + "\n" + str).setPositiveButton(Localizer.format("确定", new Object[0]), new DialogClickListener3(settingsView, uri, 9));
            CommonUtils.showWithNegative("取消", new Object[0], builderSetPositiveButton, null);
        }
    }

    @Override
    public final void onBackPressed() {
        if (handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeInfo themeInfoCurrent = ThemeManager.current();
        List list = ThemeManager.themes;
        if (themeInfoCurrent != list.get(0)) {
            getTheme().applyStyle(themeInfoCurrent.styleRes, true);
        }
        if (StringUtils2.kernelError != null) {
            startActivity(new Intent(this, UnsupportedActivity.class));
            finish();
            return;
        }
        boolean zIsTelevision = DeviceUtils.isTelevision(this);
        if (!zIsTelevision) {
            ThemeColors appTheme = UiUtils.getAppTheme(this);
            UiUtils.setSystemBarsAppearance(this, UiUtils.isDarkMode(this), appTheme.colorSurface);
            ChannelStore.INSTANCE.restoreState();
            this.content = new FrameLayout(this);
            if (isTablet()) {
                ChannelSidebar channelSidebar = new ChannelSidebar(this);
                this.sidePanel = channelSidebar;
                UiUtils.applyGroupInsetsPadding(channelSidebar, true, true, false, 4);
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setOrientation(0);
                linearLayout.addView(channelSidebar, new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(linearLayout, 260), -1));
                View view = new View(linearLayout.getContext());
                view.setBackgroundColor(appTheme.colorOverlay);
                linearLayout.addView(view, new LinearLayout.LayoutParams(1, -1));
                FrameLayout frameLayout = this.content;
                if (frameLayout == null) {
                    StringUtils3.throwUninitialized("content");
                    throw null;
                }
                linearLayout.addView(frameLayout, new LinearLayout.LayoutParams(0, -1, 1.0f));
                FrameLayout frameLayout2 = this.content;
                if (frameLayout2 == null) {
                    StringUtils3.throwUninitialized("content");
                    throw null;
                }
                UiUtils.applyGroupInsetsPadding(frameLayout2, false, false, false, 3);
                setContentView(linearLayout);
            } else {
                LinearLayout linearLayout2 = new LinearLayout(this);
                linearLayout2.setOrientation(0);
                linearLayout2.setBackgroundColor(appTheme.colorPrimary);
                linearLayout2.setElevation(UiUtils.viewDpToPx(linearLayout2, 8.0f));
                for (int i = 0; i < 4; i++) {
                    LinearLayout navItem = new LinearLayout(this);
                    navItem.setOrientation(1);
                    navItem.setGravity(17);
                    navItem.setPadding(0, UiUtils.viewDpToPxInt(navItem, 8), 0, UiUtils.viewDpToPxInt(navItem, 6));
                    navItem.setBackground(UiUtils.clickableBackground(this, null, 0.0f));
                    navItem.addView(new ImageView(navItem.getContext()), new LinearLayout.LayoutParams(UiUtils.viewDpToPxInt(navItem, 24), UiUtils.viewDpToPxInt(navItem, 24)));
                    TextView textViewCreateTextView = UiUtils.createTextView(this, null, 11.0f, appTheme.colorDivider, 0, 48);
                    textViewCreateTextView.setPadding(0, UiUtils.viewDpToPxInt(textViewCreateTextView, 3), 0, 0);
                    textViewCreateTextView.setGravity(1);
                    navItem.addView(textViewCreateTextView);
                    navItem.setOnClickListener(new ClickHandler(this, i, 2));
                    this.navItems.add(navItem);
                    linearLayout2.addView(navItem, new LinearLayout.LayoutParams(0, -2, 1.0f));
                }
                buildNavItems();
                UiUtils.applyGroupInsetsPadding(linearLayout2, false, false, false, 6);
                LinearLayout linearLayout3 = new LinearLayout(this);
                linearLayout3.setOrientation(1);
                FrameLayout frameLayout3 = this.content;
                if (frameLayout3 == null) {
                    StringUtils3.throwUninitialized("content");
                    throw null;
                }
                linearLayout3.addView(frameLayout3, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                linearLayout3.addView(linearLayout2);
                FrameLayout frameLayout4 = this.content;
                if (frameLayout4 == null) {
                    StringUtils3.throwUninitialized("content");
                    throw null;
                }
                UiUtils.applyGroupInsetsPadding(frameLayout4, false, false, false, 1);
                setContentView(linearLayout3);
            }
            String string = bundle != null ? bundle.getString("page") : null;
            if (string == null || (this.sidePanel == null && !getNavPages().contains(string))) {
                string = "channels";
            }
            this.currentPage = string;
            showPage(string);
            if (bundle != null) {
                String string2 = bundle.getString("settingsSub");
                if (string2 != null) {
                    Object objValueOf = this.views.get("settings");
                    SettingsView settingsView = objValueOf instanceof SettingsView ? (SettingsView) objValueOf : null;
                    if (settingsView != null && !string2.equals(settingsView.sub)) {
                        settingsView.navigateTo(string2, false);
                    }
                }
            }
            ChannelSidebar channelSidebar2 = this.sidePanel;
            if (channelSidebar2 != null) {
                channelSidebar2.refreshChannels();
            }
            AppSettings.addListener(this.settingsListener);
            return;
        }
        if (DebugLog.verboseEnabled) {
            int i = getResources().getConfiguration().touchscreen;
            UiModeManager uiModeManager = getSystemService(UiModeManager.class);
            Integer numValueOf = uiModeManager != null ? Integer.valueOf(uiModeManager.getCurrentModeType()) : null;
            boolean zHasSystemFeature = getPackageManager().hasSystemFeature("android.software.leanback");
            DebugLog.log("转到电视界面：触屏 " + i + "，电视模式 " + numValueOf + "，leanback " + zHasSystemFeature);
        }
        startActivity(new Intent(this, TvActivity.class));
        finish();
    }

    @Override
    public final void onDestroy() {
        if (StringUtils2.kernelError != null) {
            super.onDestroy();
            return;
        }
        AppSettings.removeListener(this.settingsListener);
        ChannelSidebar channelSidebar = this.sidePanel;
        if (channelSidebar != null) {
            ChannelStore.removeListener(channelSidebar.listener);
        }
        HashMap map = this.views;
        Iterator it = map.values().iterator();
        while (it.hasNext()) {
            releaseView((View) it.next());
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.resumed = false;
        View view = (View) this.views.get(this.currentPage);
        if (view != null) {
            pauseView(view);
        }
        LicenseManager.stateListener = null;
    }

    @Override
    public final void onResume() {
        SettingsView settingsView;
        super.onResume();
        // Bring a still-running picture-in-picture player task back to the front
        Reference reference = PlayerActivity.activityRef;
        if (reference != null) {
            PlayerActivity playerActivityPipFinishingRef = (PlayerActivity) reference.get();
            if (playerActivityPipFinishingRef != null) {
                PlayerActivity playerActivity = !playerActivityPipFinishingRef.inPip || playerActivityPipFinishingRef.isFinishing() ? null : playerActivityPipFinishingRef;
                if (playerActivity != null) {
                    Object objValueOf;
                    try {
                        Iterator it = getSystemService(ActivityManager.class).getAppTasks().iterator();
                        ActivityManager.AppTask appTask = null;
                        while (it.hasNext()) {
                            ActivityManager.AppTask candidate = (ActivityManager.AppTask) it.next();
                            ActivityManager.RecentTaskInfo taskInfo = candidate.getTaskInfo();
                            if (taskInfo != null && taskInfo.taskId == playerActivity.getTaskId()) {
                                appTask = candidate;
                                break;
                            }
                        }
                        if (appTask != null) {
                            appTask.moveToFront();
                            objValueOf = Boolean.TRUE;
                        } else {
                            objValueOf = null;
                        }
                    } catch (Throwable th) {
                        objValueOf = new Failure(th);
                    }
                    Boolean bool = (Boolean) (objValueOf instanceof Failure ? Boolean.FALSE : objValueOf);
                }
            }
        }
        this.resumed = true;
        View view = (View) this.views.get(this.currentPage);
        if (view != null) {
            resumeView(view);
        }
        String str = pendingGroup;
        if (str != null) {
            pendingGroup = null;
            selectGroup(str);
        }
        if (LicenseManager.paused) {
            LicenseManager.paused = false;
            LicenseManager.checkIfDue(2);
        } else {
            Object objValueOf2 = this.views.get(this.currentPage);
            if (objValueOf2 instanceof SettingsView) {
                settingsView = (SettingsView) objValueOf2;
            } else {
                settingsView = null;
            }
            String str2 = settingsView != null ? settingsView.sub : null;
            if (str2 != null && StringUtils3.areEqual(str2, "pro")) {
                long jCurrentTimeMillis = System.currentTimeMillis() - AppSettings.getPreferences().getLong("proDevicesAt", 0L);
                if (0 > jCurrentTimeMillis || jCurrentTimeMillis >= 30000) {
                    LicenseManager.checkIfDue(2);
                }
            }
        }
        LicenseManager.reloadState();
        LicenseManager.stateListener = new MainRefreshTask(this, 1);
        showProNotice();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        bundle.putString("page", this.currentPage);
        Object objValueOf = this.views.get("settings");
        SettingsView settingsView2 = objValueOf instanceof SettingsView ? (SettingsView) objValueOf : null;
        if (settingsView2 != null) {
            String str = settingsView2.getSub();
            if (str != null) {
                bundle.putString("settingsSub", str);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        ((Handler) NativeInit.mainHandler.getValue()).postDelayed(new BackgroundTask3(7), 6000L);
        Object objValueOf = this.views.get("channels");
        ChannelPageView channelPageView = objValueOf instanceof ChannelPageView ? (ChannelPageView) objValueOf : null;
        if (channelPageView != null && channelPageView.searchSessionOpen) {
            channelPageView.searchSessionOpen = false;
            channelPageView.searchGen += 1L;
            Native.disposeHandle(channelPageView.searchGen);
            if (channelPageView.searchPending) {
                channelPageView.searchPending = false;
                channelPageView.lastSearchKey = "";
            }
            ChannelListCache.executor.execute(new ActionTask4(4));
        }
    }
}

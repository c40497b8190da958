/*
 * Builds the app's settings screen as a vertical layout around one frame that shows one page panel
 * at a time, each panel being a header bar above a scroll view. The field sub names the page
 * shown, and null means the root menu. navigateTo changes sub, builds a new header, and either
 * slides a fresh panel over the old one or swaps the header in place; it then calls populatePanel,
 * which rebuilds the scroll content for sub. savedScrollY, scrollPosition and currentScroll carry
 * scroll offsets across rebuilds. The class also holds static helpers for dialogs, themed
 * switches, programme-guide status text and device-platform labels.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import io.dalvitor.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

/**
 * Shared state is kept in public mutable fields, and only navigateTo should change sub, because
 * each page rebuild branches on it.
 */
public final class SettingsView extends LinearLayout {

    public final MainActivity activity;
    public final ThemeColors theme;
    /**
     * The constructor installs this as LicenseManager.proChangeListener, a single static slot, so
     * a newer SettingsView replaces an older one's listener.
     */
    public final SettingsAction2 proChangeListener;
    /**
     * The constructor adds this to ChannelStore.listeners.
     */
    public final SettingsPage refreshListener;

    /**
     * Holds currentPanel, and during a slide animation it also holds outgoingPanel.
     */
    public final InterceptFrameLayout container;
    public LinearLayout currentPanel;
    /**
     * Non-null only while a slide animation is running; clearPendingView uses it to tell whether
     * there is anything to cancel.
     */
    public LinearLayout outgoingPanel;
    public float animOffset;
    public boolean animating;
    /**
     * Key of the page shown, such as "epg" or "subtrans_adv"; null is the root menu.
     */
    public String sub;
    public boolean pendingFlag;
    public Long categoryId;
    /**
     * The scroll view for which populatePanel last registered a ScrollRestoreListener; when it
     * equals contentScroll, no new listener is added.
     */
    public SettingsScrollView currentScroll;
    public SettingsScrollView contentScroll;
    public HeaderBar header;
    /**
     * Scroll offset of the root menu, saved when leaving the root for a subpage and passed back to
     * populatePanel when navigating to null.
     */
    public int savedScrollY;
    /**
     * Target offset computed by the latest populatePanel call.
     */
    public int scrollPosition;
    /**
     * Last message given to showMessage; the backup page shows it as a "recent" entry.
     */
    public String toastMessage;
    /**
     * Created lazily by getTranslatorSettings and shared by the "subtrans" and "subtrans_adv"
     * pages.
     */
    public TranslatorSettings subtitleController;

    /**
     * The bar page reads the keys in this fixed insertion order as the known tab ids, with
     * localized labels as values; a new map is built on each call.
     */
    public static LinkedHashMap<String, String> categories() {
        java.util.LinkedHashMap<String, String> map = new java.util.LinkedHashMap<>();
        map.put("radar", Localizer.format("看点", new Object[0]));
        map.put("fav", Localizer.format("收藏", new Object[0]));
        map.put("profiles", Localizer.format("配置", new Object[0]));
        map.put("history", Localizer.format("回看历史", new Object[0]));
        return map;
    }

    // ========== 转场 ==========

    public static final android.view.animation.PathInterpolator interpolator =
            new android.view.animation.PathInterpolator(0.2f, 0.7f, 0.1f, 1f);

    /**
     * Order matters: theme, contentScroll and header must exist before createPanel, because
     * createPanel reads theme and adds those two views.
     */
    public SettingsView(final MainActivity activity) {
        super(activity);
        this.activity = activity;
        theme = UiUtils.getAppTheme(getContext());
        contentScroll = new SettingsScrollView(this, getContext());
        // No back action is passed, because the root page has no back button; navigateTo passes
        // one only for subpages.
        header = new HeaderBar(Objects.requireNonNull(getContext()), Localizer.format("设置", new Object[0]), null);
        container = new InterceptFrameLayout(this, getContext());
        currentPanel = createPanel();
        proChangeListener = new SettingsAction2(this, 15);
        refreshListener = new SettingsPage(28, this, false);
        setOrientation(VERTICAL);
        setBackgroundColor(theme.colorShadow);
        container.addView(currentPanel);
        // Height 0 with weight 1 lets the frame take all the height left in this layout.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        ChannelStore.listeners.add(refreshListener);
        LicenseManager.proChangeListener = proChangeListener;
        // currentScroll is still null here, so populatePanel takes the fresh scroll view's own
        // offset and registers the restore listener.
        populatePanel((Integer) null);
    }

    // ========== 导航 ==========

    public final String getSub() { return sub; }

    /**
     * navigateTo calls activity.updateBackState() after every change of sub, so the activity can
     * re-read this.
     */
    public final boolean getWantsBack() { return sub != null; }

    /** Exits any in-progress slide animation immediately. Used when starting a new animation. */
    public final void clearPendingView() {
        final View pending = outgoingPanel;
        if (pending == null) return;
        outgoingPanel = null;
        pending.animate().cancel();
        container.removeView(pending);
        // The container was set to black only to show through behind the sliding panels.
        container.setBackground(null);
        // The new panel may have been stopped mid-slide, so its offset and alpha are forced to
        // their end values.
        currentPanel.animate().cancel();
        currentPanel.setTranslationX(0f);
        currentPanel.setAlpha(1f);
    }

    /**
     * Tears down subtitle state as needed, picks the slide direction and title, swaps in a new
     * header and panel, rebuilds the content, then tells the activity.
     */
    public final void navigateTo(final String what, final boolean takeAnAnimation) {
        // Navigating to the page already shown does nothing, so repeated taps do not rebuild or
        // animate.
        if (StringUtils3.areEqual(what, sub)) return;
        // The offset is saved only when leaving the root, so moving between two subpages keeps the
        // root's offset intact.
        if (what != null && sub == null) savedScrollY = contentScroll.getScrollY();
        // Leaving the profile editor commits its edits. This holds even when going back to
        // "subtrans", which keeps the controller alive.
        if (StringUtils3.areEqual(sub, "subtrans_adv") && !StringUtils3.areEqual(what, "subtrans_adv")) {
            final TranslatorSettings controller = subtitleController;
            if (controller != null) controller.commitChanges();
        }
        // Any destination other than the two subtitle pages releases the controller. The object
        // stays in subtitleController, so getTranslatorSettings returns it again later.
        if (!StringUtils3.areEqual(what, "subtrans") && !StringUtils3.areEqual(what, "subtrans_adv")) {
            final TranslatorSettings controller = subtitleController;
            if (controller != null) controller.releaseResources();
        }
        // 右进左出
        final boolean rightToLeft = subtitleModeOf(what) > subtitleModeOf(sub);
        // sub must change before populatePanel runs, because populatePanel picks its content from
        // sub.
        sub = what;
        final String title;
        if (what == null) title = Localizer.format("设置", new Object[0]);
        else switch (what) {
            case "backup": title = Localizer.format("备份与恢复", new Object[0]); break;
            case "pro": title = "DalviTor Pro"; break;
            case "epg": title = Localizer.format("节目单", new Object[0]); break;
            case "bar": title = Localizer.format("底栏", new Object[0]); break;
            case "advanced": title = Localizer.format("高级设置", new Object[0]); break;
            case "custom": title = Localizer.format("自定义播放", new Object[0]); break;
            case "stats": title = Localizer.format("全屏播放信息", new Object[0]); break;
            case "subtrans": title = Localizer.format("字幕与翻译", new Object[0]); break;
            // The title follows the controller's isNewProfile flag; with no controller yet, a
            // generic profile title is used.
            case "subtrans_adv": {
                final TranslatorSettings controller = subtitleController;
                title = controller != null
                        ? (controller.isNewProfile ? Strings.format("添加翻译配置") : Strings.format("编辑翻译配置"))
                        : Localizer.format("翻译配置", new Object[0]);
                break;
            }
            default: title = Localizer.format("设置", new Object[0]);
        }
        // Any unfinished slide is finished first, so the frame never holds more than two panels.
        clearPendingView();
        final HeaderBar newHeader = new HeaderBar(Objects.requireNonNull(getContext()),
            title, what == null ? null : new SettingsAction2(this, 27));
        // The slide runs only when the view is attached, visible and laid out with a width, and
        // reduced motion is off; otherwise the header is swapped inside the existing panel.
        if (takeAnAnimation && isAttachedToWindow() && isShown() && container.getWidth() > 0 && !ViewMotion.isReducedMotion()) {
            final LinearLayout oldPanel = currentPanel;
            // header and contentScroll are replaced before createPanel, which adds whatever these
            // fields hold; a view can have only one parent.
            header = newHeader;
            contentScroll = new SettingsScrollView(this, getContext());
            final LinearLayout newPanel = createPanel();
            currentPanel = newPanel;
            // Going forward, the new panel is added last so it draws over the old one. Going back,
            // it is inserted at index 0 beneath the old panel, which slides off to the right.
            if (rightToLeft) container.addView(newPanel);
            else container.addView(newPanel, 0);
            // Returning to the root restores savedScrollY, and every subpage opens at the top.
            populatePanel(what == null ? savedScrollY : 0);

            // 两面板同时滑动；方向反了就是从左侧盖上来
            final float offset = container.getWidth();
            outgoingPanel = oldPanel;
            // The black frame background shows through behind the dimmed, parallax-shifted panel.
            container.setBackgroundColor(Color.BLACK);
            if (rightToLeft) {
                newPanel.setTranslationX(offset);
                ViewMotion.withLayerIfNeeded(newPanel.animate().translationX(0f)
                    .setDuration(340).setInterpolator(interpolator), newPanel).start();
                // 让出 30% 视差
                ViewMotion.withLayerIfNeeded(oldPanel.animate().translationX(-offset * 0.3f).alpha(0.85f)
                    .setDuration(340).setInterpolator(interpolator), oldPanel).withEndAction(new PanelSwapEndAction(this, 0)).start();
            } else {
                newPanel.setTranslationX(-offset * 0.3f);
                newPanel.setAlpha(0.85f);
                ViewMotion.withLayerIfNeeded(newPanel.animate().translationX(0f).alpha(1f)
                    .setDuration(340).setInterpolator(interpolator), newPanel).start();
                // The cleanup runs as the end action of the outgoing panel's animation. A
                // navigation that starts before it ends goes through clearPendingView instead.
                ViewMotion.withLayerIfNeeded(oldPanel.animate().translationX(offset)
                    .setDuration(340).setInterpolator(interpolator), oldPanel).withEndAction(new PanelSwapEndAction(this, 1)).start();
            }
            ViewMotion.scheduleFrame(newPanel, 340);
        } else {
            // In the non-animated path the old header is at index 0 of the same panel, and the
            // same contentScroll is cleared and refilled by populatePanel.
            currentPanel.removeView(header);
            header = newHeader;
            currentPanel.addView(newHeader, 0);
            populatePanel(what == null ? savedScrollY : 0);
        }
        activity.updateBackState();
        // Opening the Pro page with no stored device list asks LicenseManager.checkIfDue(2).
        if (StringUtils3.areEqual(what, "pro") && LicenseManager.loadProDevices() == null) LicenseManager.checkIfDue(2);
    }

    /**
     * Adds the current header and contentScroll fields. Callers must replace both with fresh views
     * before calling it a second time, because each view can have only one parent.
     */
    public final LinearLayout createPanel() {
        final LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(theme.colorShadow);
        panel.addView(header);
        panel.addView(contentScroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return panel;
    }

    /**
     * A null scroll means keep the position. If a restore listener was already registered for this
     * same scroll view, the pending scrollPosition is reused; otherwise the view's live offset is
     * used.
     */
    public final void populatePanel(final Integer scroll) {
        final int yOffset = scroll != null ? scroll : currentScroll == contentScroll ? scrollPosition : contentScroll.getScrollY();
        // The page is always rebuilt from scratch into a new OptionSection.
        contentScroll.removeAllViews();
        final OptionSection section = new OptionSection(Objects.requireNonNull(getContext()));
        // Unknown keys fall back to the root menu, and so does "pro" when no trial is active.
        if (sub == null) buildSettingsMenu(section);
        else if (sub.equals("subtrans")) getTranslatorSettings().addProSection(section);
        else if (sub.equals("subtrans_adv")) getTranslatorSettings().buildProfileFields(section);
        else if (sub.equals("epg")) {
            final List epgUrls = ChannelStore.getEpgUrls();
            final LinkedHashMap epgNames = MediaUtil.namesByUrl(epgUrls);
            // The hint states a cap of 20 sources.
            section.addItem(null, Localizer.format("全局，所有配置都用；最多 {0} 个", new Object[]{20}), new SwitchLambda(epgUrls, epgNames, this));
            section.addItem(null, null, new SettingsPage(this, 16));
        } else if (sub.equals("bar")) {
            final LinkedHashMap<String, String> idToLabel = categories();
            final List knownIds = ListUtils.toList(idToLabel.keySet());
            final List visibleIds = AppSettings.getBarTabs();
            OptionSection.addEntry(section, null, Localizer.format("「频道」和「设置」固定在两头。", new Object[0]),
                new DispatchAction(idToLabel, visibleIds, knownIds, this, 5), 1);
        } else if (sub.equals("advanced")) {
            OptionSection.addEntry(section, Localizer.format("播放", new Object[0]), null, new FlagSetter(this, 1), 2);
            OptionSection.addEntry(section, Localizer.format("全屏", new Object[0]), null, new FlagSetter(this, 6), 2);
            OptionSection.addEntry(section, Localizer.format("字幕", new Object[0]), null, new SettingsPage(1, this, false), 2);
            // The audio-video mix switch shows as on only when the "avMix" preference is set and
            // Pro is active.
            final boolean proAvMix = AppSettings.getPreferences().getBoolean("avMix", false) && LicenseManager.isPro();
            section.addItem(Localizer.format("音画组合", new Object[0]), Localizer.format("看一个频道的画面，听另一条线路或另一个频道的声音", new Object[0]),
                new SettingsBuilder(0, this, proAvMix));
        } else if (sub.equals("pro")) {
            // Device slots appear only for an active trial. With no stored device list, a single
            // "my devices" entry is shown instead.
            if (LicenseManager.isActiveTrial()) {
                section.addItem(null, LicenseManager.lifetimeDescription(), new SettingsPage(11, this, false));
                final ProDevices devices = LicenseManager.loadProDevices();
                if (devices == null) {
                    OptionSection.addEntry(section, Localizer.format("我的设备", new Object[0]), null, new SettingsPage(12, this, false), 2);
                } else {
                    // Each slot is a pair of a platform id and a Number, which is summed below as
                    // the entitled count.
                    final ArrayList boundList = devices.slots;
                    // 平台分组：顺序就是设备名清单里展示的顺序
                    final List deviceGroups = ListUtils2.listOf(new ObjectPair[]{
                        new ObjectPair(Localizer.format("Android 设备", new Object[0]), ListUtils2.listOf(new String[]{"android", "android-tv"})),
                        new ObjectPair(Localizer.format("Apple 设备", new Object[0]), ListUtils2.listOf(new String[]{"ios", "tvos", "macos"})),
                        new ObjectPair("Windows", ListUtils2.listOf("windows"))});
                    // Whether any bound platform belongs to the Apple group
                    boolean bundleCredential = false;
                    // True when any slot's platform is in the second group's list.
                    for (final Object bound : boundList) {
                        if (((List) ((ObjectPair) deviceGroups.get(1)).second).contains(((ObjectPair) bound).first)) {
                            bundleCredential = true;
                            break;
                        }
                    }
                    // Platforms of the last group that has a bound device
                    List managedPlatforms = null;
                    // The search walks the groups from the end and stops at the first slot match.
                    // Example: slots for "android" and "windows" select the third group's list.
                    final ListIterator groupIterator = deviceGroups.listIterator(deviceGroups.size());
                    sectionBlocksLoop: while (groupIterator.hasPrevious()) {
                        final ObjectPair group = (ObjectPair) groupIterator.previous();
                        final List groupPlatforms = (List) group.second;
                        // Empty groups are skipped; none of the three fixed groups is empty.
                        if (null != groupPlatforms && groupPlatforms.isEmpty()) continue;
                        for (final Object platform : groupPlatforms) {
                            for (final Object bound : boundList) {
                                if (StringUtils3.areEqual(((ObjectPair) bound).first, platform)) {
                                    managedPlatforms = groupPlatforms;
                                    break sectionBlocksLoop;
                                }
                            }
                        }
                    }
                    // One row per group that has at least one slot, with the group's slots
                    // collected in the order of its platform ids.
                    for (final Object groupObject : deviceGroups) {
                        final ObjectPair block = (ObjectPair) groupObject;
                        final String deviceGroup = (String) block.first;
                        final List slotIds = (List) block.second;
                        final ArrayList slotList = new ArrayList();
                        for (final Object oid : slotIds) {
                            Object slot = null;
                            for (final Object bound : boundList) {
                                if (StringUtils3.areEqual(((ObjectPair) bound).first, oid)) {
                                    slot = bound;
                                    break;
                                }
                            }
                            if (slot != null) slotList.add(slot);
                        }
                        if (slotList.isEmpty()) continue;
                        // used counts bound devices whose platform equals one of the group's slot
                        // platforms.
                        int used = 0;
                        for (final Object slot : slotList) {
                            final String platform = (String) ((ObjectPair) slot).first;
                            for (final Object device : devices.boundDevices) {
                                if (((DeviceRef) device).platform.equals(platform)) used++;
                            }
                        }
                        // The activation and management hint goes only on the row of
                        // managedPlatforms. That is the same list object, so equals matches
                        // exactly one group.
                        final String manage = slotIds.equals(managedPlatforms)
                            ? CommonUtils.concat(bundleCredential
                                ? Localizer.format("其他设备输入激活码；Apple 设备登录同一 Apple ID 后点「恢复购买」", new Object[0])
                                : Localizer.format("在其他设备上输入激活码", new Object[0]),
                                "\n", devices.isManager
                                    ? Localizer.format("本机是管理设备：点其他设备可移除", new Object[0])
                                    : Localizer.format("同类设备满了，在管理设备上移除一台再激活", new Object[0]))
                            : null;
                        // Example: slots ("android", 2) and ("android-tv", 1) with one bound
                        // android device give "… · 已用 1 / 3".
                        int entitled = 0;
                        for (final Object slot : slotList) entitled += ((Number) ((ObjectPair) slot).second).intValue();
                        section.addItem(Localizer.format("{0} · 已用 {1} / {2}", new Object[]{deviceGroup, used, entitled}),
                            manage, new SwitchLambda(slotList, devices, this, 17));
                    }
                    // The entry for claiming the manager role appears only when the device list
                    // allows it.
                    if (devices.canClaimManager)
                        section.addItem(null, Localizer.format("管理设备刷机或丢失时，凭购买时的订单号和邮箱把本机设为管理设备", new Object[0]),
                            new SettingsPage(13, this, false));
                    section.addItem(null, Localizer.format("把空着的位置换成另一类设备，总数不变", new Object[0]),
                        new SettingsPage(14, this, false));
                }
            } else {
                buildSettingsMenu(section);
            }
        } else if (sub.equals("backup")) {
            section.addItem(null, CommonUtils.concat(
                Localizer.format("播放源、收藏、设置、自定义播放；不含 Pro 激活。文件已加密", new Object[0]), "\n",
                Localizer.format("已有的播放源保留，设置以备份为准，完成后自动重新打开", new Object[0])
            ), new SettingsPage(2, this, false));
            final String toast = toastMessage;
            // The recent-message entry appears only after showMessage has stored a message.
            if (toast != null) OptionSection.addEntry(section, Localizer.format("最近", new Object[0]), null, new TaskCallback(toast, this, 0), 2);
        }
        else if (sub.equals("stats")) OptionSection.addEntry(section, null, Localizer.format("全屏时右上角显示哪些信息", new Object[0]), new SettingsPage(17, this, false), 1);
        else if (sub.equals("custom")) section.addItem(null, Localizer.format("自定义跳转", new Object[0]) + "：" + Localizer.format("把某个服务器换成你指定的：节点慢、连不上时换成当地节点，域名不通时直接指向 IP。跳转后的地址、每个分片都会换", new Object[0]) + "\n" + Localizer.format("自定义请求头", new Object[0]) + "：" + Localizer.format("按域名或 IP 段给请求带上 User-Agent、Referer 等，不用一个个频道去设", new Object[0]) + "\n" + Localizer.format("换台后生效", new Object[0]), new SettingsPage(15, this, false));
        else buildSettingsMenu(section);
        contentScroll.addView(section);
        scrollPosition = yOffset;
        // A scroll view that has been refilled before only gets scrollPosition updated; a new one
        // gets one restore listener, registered here.
        if (currentScroll == contentScroll) return;
        currentScroll = contentScroll;
        final SettingsScrollView scroll2 = contentScroll;
        scroll2.getViewTreeObserver().addOnPreDrawListener(new ScrollRestoreListener(scroll2, this));
    }

    /**
     * Fills the root page; the Pro page also falls back to it when no trial is active.
     */
    public final void buildSettingsMenu(final OptionSection section) {
        final boolean premiumActive = LicenseManager.isActiveTrial();
        // The Pro row gets a feature summary only when neither a trial nor Pro is active. The list
        // shown depends on ChannelStore.fastRefresh.
        section.addItem("DalviTor Pro", premiumActive || LicenseManager.isPro() ? null : CommonUtils.concat(Localizer.format("Pro 功能：{0}", new Object[]{ChannelStore.fastRefresh
                ? Localizer.format("订阅与本地列表、多个播放源、组播 / RTSP / DASH、回看、节目单、音轨与线路切换、预览图、自定义播放、开机自启、自动帧率、音频直通", new Object[0])
                : Localizer.format("订阅与本地列表、多个播放源、组播 / RTSP / DASH、回看、节目单、音轨与线路切换、预览图、画中画、自定义播放", new Object[0])}), "\n", LicenseManager.lifetimeDescription()), new SettingsPage(18, this, false));
        OptionSection.addEntry(section, Localizer.format("内容来源", new Object[0]), null, new SettingsPage(this, 20), 2);
        OptionSection.addEntry(section, Localizer.format("播放", new Object[0]), null, new SettingsPage(21, this, false), 2);
        OptionSection.addEntry(section, Localizer.format("全屏", new Object[0]), null, new SettingsPage(22, this, false), 2);
        // Any preview setting other than "off" counts as on.
        final boolean proPreview = !AppSettings.getPreview().equals("off");
        OptionSection.addEntry(section, Localizer.format("频道列表", new Object[0]), null, new SettingsBuilder(1, this, proPreview), 2);
        OptionSection.addEntry(section, Localizer.format("外观", new Object[0]), null, new SettingsPage(23, this, false), 2);
        OptionSection.addEntry(section, Localizer.format("存储", new Object[0]), null, new SettingsPage(24, this, false), 2);
        OptionSection.addEntry(section, Localizer.format("语言", new Object[0]), null, new SettingsPage(25, this, false), 2);
        OptionSection.addEntry(section, null, null, new SettingsPage(26, this, false), 3);
        // The "About" row shows the pending update's label, if there is one
        final UpdateState updateState = AppUpdater.state;
        // Only a ScopedHolder update state carries update info; any other state leaves the row
        // without a subtitle.
        final ScopedHolder update = updateState instanceof ScopedHolder ? (ScopedHolder) updateState : null;
        String aboutSubtitle = null;
        if (update != null) {
            final DataSourceListener info = update.owner;
            if (info != null) {
                final String label = info.versionName;
                // An empty version name is treated as absent.
                if (label.length() != 0) aboutSubtitle = label;
            }
        }
        section.addItem(Localizer.format("关于", new Object[0]), aboutSubtitle, new SettingsPage(27, this, false));
    }

    /**
     * Adds a Pro-titled row to a dialog. textRes is used as a colour value, and the colour of the
     * row's accent is chosen from it.
     */
    public static void addStatusRow(final SettingsView settings, final ViewHolder dialog, final String title,
        final String summary, final int textRes, final Task2 disclosureHandler, final int mask) {
        // Bits of mask pick the default for each optional argument
        final String subtitle = (mask & 4) != 0 ? null : summary;
        final int highlight = (mask & 8) != 0 ? 0 : 1;
        final int textColor = (mask & 0x10) != 0 ? settings.theme.colorDivider : textRes;
        final Task2 handler = (mask & 0x20) != 0 ? null : disclosureHandler;
        int accent = settings.theme.colorError;
        // An error-coloured text keeps the error accent; otherwise the accent is the primary
        // colour, or the divider colour when bit 8 cleared the highlight.
        if (textColor != accent) {
            accent = highlight != 0 ? settings.theme.colorPrimaryLight : settings.theme.colorDivider;
        }
        ViewHolder.addRow(dialog, "DalviTor Pro", title, 0, null, handler != null, 2131034187, accent, subtitle, handler, 12);
    }

    /**
     * Ranks pages by depth for the slide direction: null is 0, "subtrans_adv" is 3, "custom" and
     * "subtrans" are 2, and every other key is 1.
     */
    public static int subtitleModeOf(final String str) {
        if (str != null) {
            switch (str) {
            case "subtrans_adv":
                return 3;
            case "custom": case "subtrans":
                return 2;
            default:
                return 1;
            }
        }
        return 0;
    }

    /**
     * Builds the controller once, with three SettingsAction2 callbacks, and returns the same
     * instance on every later call.
     */
    public final TranslatorSettings getTranslatorSettings() {
        TranslatorSettings controller = subtitleController;
        if (controller == null) {
            final SettingsAction2 action0 = new SettingsAction2(this, 7);
            final SettingsAction2 action1 = new SettingsAction2(this, 8);
            final SettingsAction2 action2 = new SettingsAction2(this, 9);
            controller = new TranslatorSettings(activity, action0, action1, action2);
            subtitleController = controller;
        }
        return controller;
    }

    /** The same as createSwitch. */
    public final Switch toggle(final boolean checked, final Callback callback) {
        return createSwitch(checked, callback);
    }

    /**
     * Makes tinted copies of the default thumb and track drawables. The tinted pair is used while
     * checked, and the untinted originals while unchecked.
     */
    public final Switch createSwitch(final boolean checked, final Callback callback) {
        final Switch aSwitch = new Switch(getContext());
        final ColorStateList colorStateList = ColorStateList.valueOf(theme.colorPrimaryLight);
        final Drawable drawable0 = aSwitch.getThumbDrawable();
        final Drawable drawable1 = aSwitch.getTrackDrawable();
        Drawable drawable2;
        Drawable drawable3;
        // newDrawable followed by mutate gives a copy whose tint does not change the shared
        // default drawable. If any step yields null, the original is used and no tint is applied.
        if (drawable0 != null && null != drawable0.getConstantState() && null != (drawable2 = drawable0.getConstantState().newDrawable(aSwitch.getResources())) && null != (drawable3 = drawable2.mutate())) {
            drawable3.setTintList(colorStateList);
        } else drawable3 = drawable0;
        Drawable drawable4;
        Drawable drawable5;
        if (drawable1 != null && null != drawable1.getConstantState() && null != (drawable4 = drawable1.getConstantState().newDrawable(aSwitch.getResources())) && null != (drawable5 = drawable4.mutate())) {
            drawable5.setTintList(colorStateList);
        } else drawable5 = drawable1;
        aSwitch.setChecked(checked);
        // The drawables are replaced only when the thumb shown does not already match the checked
        // state.
        if (aSwitch.getThumbDrawable() != (checked ? drawable3 : drawable0)) {
            aSwitch.setThumbDrawable(checked ? drawable3 : drawable0);
            aSwitch.setTrackDrawable(checked ? drawable5 : drawable1);
            aSwitch.refreshDrawableState();
        }
        // The listener gets both drawable pairs, so it can swap them whenever the state changes.
        aSwitch.setOnCheckedChangeListener(new SwitchDrawableListener(callback, aSwitch, drawable3, drawable0, drawable5, drawable1, 0));
        return aSwitch;
    }

    /**
     * Adds a small divider-coloured caption above the input that follows, with 4dp of left padding
     * and 8dp of top padding.
     */
    public static final void addSectionLabel(final LinearLayout layout, final SettingsView settings, final String identifier) {
        final TextView header = UiUtils.createTextView(layout.getContext(), identifier, 13f, settings.theme.colorDivider, 0, 56);
        header.setPadding(UiUtils.dp(header, 4), UiUtils.dp(header, 8), 0, 0);
        layout.addView(header);
    }

    /**
     * Zero or a negative value means the default interval. Example: 6 gives "每 6 小时".
     */
    public static final String formatHours(final int hours) {
        return hours <= 0 ? Strings.format("默认") : Strings.format("每 {0} 小时", hours);
    }

    /**
     * A stored fetch error for the key takes priority. Otherwise the imported count, shown only
     * when zero or more, and the update time are joined with " · ". showEditDialog passes -1,
     * which hides the count.
     */
    public static final void bindStatusText(final TextView view, final String epgMetaKey, final SettingsView settings, final int imported) {
        final String error = (String) ChannelStore.epgSourceCache.get(epgMetaKey);
        final String text;
        if (error != null) {
            text = Localizer.format("失败：{0}", new Object[]{Localizer.translate(error)});
        } else {
            final String importedText = imported >= 0 ? Localizer.format("补上 {0} 个频道", new Object[]{Integer.valueOf(imported)}) : null;
            final Long updatedAt = (Long) ChannelStore.epgTimestamps.get(epgMetaKey);
            final String updatedText = updatedAt != null
                ? Localizer.format("更新于 {0}", new Object[]{DateUtils.formatDateTime(settings.getContext(), updatedAt.longValue(), 65553)})
                : null;
            text = ListUtils.joinToString(ArrayUtils.filterNotNull(new String[]{importedText, updatedText}), " · ", null, null, null, 62);
        }
        view.setText(text);
    }

    /**
     * Any id not listed, including "android", maps to the phone label.
     */
    public static String platformName(final String id) {
        switch (id) {
        case "android-tv": return Localizer.format("电视", new Object[0]);
        case "windows": return "Windows";
        case "macos": return "Mac";
        case "tvos": return "Apple TV";
        case "ios": return "iPhone";
        default: return Localizer.format("手机", new Object[0]);
        }
    }

    /**
     * Returns the display name from the first row, or null when the cursor is null or empty or the
     * query throws. Try-with-resources closes the cursor and accepts a null one.
     */
    public static final String queryDisplayName(final ContentResolver contentResolver, final Uri uri) {
        try (final Cursor cursor = contentResolver.query(uri, new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Compares against localized labels, so it matches names produced through the same Localizer,
     * such as those from platformName; any other name gets the last icon.
     */
    public static int platformIcon(final String name) {
        return StringUtils3.areEqual(name, Localizer.format("平板", new Object[0])) || StringUtils3.areEqual(name, "iPad")
            ? 2131034183
            : StringUtils3.areEqual(name, Localizer.format("电视", new Object[0])) || StringUtils3.areEqual(name, "Apple TV")
                ? 2131034186
                : StringUtils3.areEqual(name, "Mac") || StringUtils3.areEqual(name, "Windows")
                    ? 2131034152
                    : 2131034166;
    }

    /**
     * A null key opens the dialog in add mode: blank fields, an empty URL field, a generic title
     * and no delete button.
     */
    public final void showEditDialog(final String epgMetaKey) { // 设置 - 节目单 - 添加/编辑
        final EpgMeta meta;
        if (epgMetaKey != null) {
            meta = ChannelStore.getEpgMeta(epgMetaKey);
        } else {
            meta = new EpgMeta();
        }
        final String title;
        if (epgMetaKey != null) {
            final String name = (String) MediaUtil.namesByUrl(ChannelStore.getEpgUrls()).get(epgMetaKey);
            title = name == null ? MediaUtil.defaultName(epgMetaKey) : name;
        } else {
            title = null;
        }
        // A mutable holder, so the frequency click action can change the hours and the save
        // listener can read the new value.
        final Counter hours = new Counter();
        hours.count = meta.hours;
        final String aliasHint;
        if (epgMetaKey != null) {
            String urlStem = StringUtils.substringAfter(epgMetaKey, "://", epgMetaKey);
            urlStem = StringUtils.substringBefore(urlStem, '/', urlStem);
            aliasHint = urlStem.isEmpty() ? StringUtils.substringAfterLast(epgMetaKey, '/', epgMetaKey) : urlStem;
        } else
            aliasHint = Localizer.format("不填就显示网址", new Object[0]);
        final PlainPasteEditText alias = createInputField(this, meta.name, aliasHint, false, false);
        // The URL field is multi-line only in add mode, matching the hint that several lines can
        // be pasted at once.
        final PlainPasteEditText url = createInputField(this, epgMetaKey == null ? "" : epgMetaKey
            , epgMetaKey == null ? Localizer.format("http://…/e.xml.gz，可一次贴多行", new Object[0]) : "http://…/e.xml.gz", true, epgMetaKey == null);
        final PlainPasteEditText userAgent = createInputField(this, meta.userAgent, Localizer.format("默认", new Object[0]), false, false);

        final LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(VERTICAL);
        layout.setPadding(UiUtils.dp(layout, 20), UiUtils.dp(layout, 8), UiUtils.dp(layout, 20), 0);
        addSectionLabel(layout, this, Localizer.format("名称", new Object[0]));
        layout.addView(alias);
        addSectionLabel(layout, this, Localizer.format("地址", new Object[0]));
        layout.addView(url);
        addSectionLabel(layout, this, "User-Agent");
        layout.addView(userAgent);
        addSectionLabel(layout, this, Localizer.format("自动更新", new Object[0]));
        final TextView frequencyLabel = UiUtils.createTextView(layout.getContext(), formatHours(hours.count), 16f, theme.colorPrimaryLight, 0, 56);
        frequencyLabel.setPadding(UiUtils.dp(frequencyLabel, 4), UiUtils.dp(frequencyLabel, 10), UiUtils.dp(frequencyLabel, 4), UiUtils.dp(frequencyLabel, 10));
        frequencyLabel.setOnClickListener(new ClickAction(layout, hours, frequencyLabel, 5));
        layout.addView(frequencyLabel);
        // Only an existing source gets a status line. The cache file is read by a task queued on
        // ChannelStore.executor, with a callback bound to the status view.
        if (epgMetaKey != null) {
            final TextView status = UiUtils.createTextView(layout.getContext(), null, 13f, theme.colorDivider, 0, 56);
            status.setPadding(UiUtils.dp(status, 4), UiUtils.dp(status, 4), 0, UiUtils.dp(status, 4));
            bindStatusText(status, epgMetaKey, this, -1);
            final SwitchLambda onCacheRead = new SwitchLambda(status, epgMetaKey, this, 16);
            final File cacheFile = ChannelStore.epgCacheFile(epgMetaKey);
            ChannelStore.executor.execute(new ArgTask(cacheFile, onCacheRead, 19));
            layout.addView(status);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title == null ? Localizer.format("添加节目单", new Object[0]) : title);
        final ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(layout);
        builder.setView(scrollView);
        // A null key tells the save listener that this is a new source.
        builder.setPositiveButton(Localizer.format("保存", new Object[0]), new TagSaveClickListener(alias, userAgent, hours, url, epgMetaKey, this));
        builder.setNegativeButton(Localizer.format("取消", new Object[0]), null);
        if (epgMetaKey != null)
            builder.setNeutralButton(Localizer.format("删除", new Object[0]), new DialogClickListener(this, title, epgMetaKey, 2));
        builder.show();
    }

    /**
     * Plain text without suggestions, with the URI variation for addresses. Multi-line fields grow
     * from 1 to 5 lines; all others are single-line.
     */
    public static final PlainPasteEditText createInputField(final SettingsView settings, final String text, final String hint, final boolean isUrl, final boolean isMultilineEntry) {
        final PlainPasteEditText editText = new PlainPasteEditText(Objects.requireNonNull(settings.getContext()), 0);
        editText.setText(text);
        editText.setHint(hint);
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        if (isUrl) inputType |= InputType.TYPE_TEXT_VARIATION_URI;
        if (isMultilineEntry) inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        editText.setInputType(inputType);
        if (isMultilineEntry) {
            editText.setMinLines(1);
            editText.setMaxLines(5);
        } else {
            editText.setSingleLine(true);
        }
        return editText;
    }

    /**
     * andSurrender selects the stronger warning and is passed on to the confirm listener.
     */
    public final void confirmRemoveDevice(final DeviceRef bearer, final String displayName, final boolean andSurrender) {
        final String warning = andSurrender
            ? Localizer.format("这台设备下次联网时停用 Pro，以后也不能再用此激活码。不认识的设备才这样做", new Object[0])
            : Localizer.format("这台设备下次联网时停用 Pro", new Object[0]);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(Localizer.format("移除「{0}」？", new Object[]{displayName}))
                .setMessage(warning)
                .setPositiveButton(Localizer.format("移除", new Object[0]), new ConfirmClickListener(bearer, andSurrender, this));
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
    }

    /**
     * Goes one level up: "subtrans_adv" goes to "subtrans", and "custom" and "subtrans" go to
     * "advanced". Any other subpage returns to the root through a null target. Returns false only
     * on the root.
     */
    public final boolean openAdvancedSub() {
        final String subtitleMode = sub;
        if (subtitleMode == null) return false;
        String future = null;
        switch (subtitleMode) {
            case "subtrans_adv": future = "subtrans"; break;
            case "custom":
                future = "advanced";
                break;
            case "subtrans":
                future = "advanced";
                break;
        }
        navigateTo(future, true);
        return true;
    }

    /**
     * Stores the message before rebuilding, so the backup page can show its recent entry.
     * populatePanel(null) keeps the current scroll position.
     */
    public final void showMessage(final String message) {
        toastMessage = message;
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        if (StringUtils3.areEqual(sub, "backup")) populatePanel((Integer) null);
    }
}

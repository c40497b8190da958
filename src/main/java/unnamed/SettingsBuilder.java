/*
 * Fills a settings card with rows, choosing the page by pageId. Page 0 builds the audio-video mix
 * options; any other pageId builds the display and layout options. Each switch row gets its state
 * from a stored preference through host.toggle, and a converter or setter object receives changes.
 * The advanced flag reveals extra rows on page 0 and, together with the pro check, gates the
 * preview options on the display page. Both pages return Unit.
 */
package unnamed;

import android.net.Uri;

import io.dalvitor.Native;

import java.util.LinkedHashMap;
import java.util.List;

public final class SettingsBuilder implements Callback {
    public final int pageId;
    public final SettingsView host;
    public final boolean advanced;

    public SettingsBuilder(int pageId, SettingsView host, boolean advanced) {
        this.pageId = pageId;
        this.host = host;
        this.advanced = advanced;
    }

    @Override
    public final Object invoke(Object self) {
        int pageId = this.pageId;
        boolean advanced = this.advanced;
        SettingsView host = this.host;
        SettingsCard d = (SettingsCard) self;
        switch (pageId) {
        case 0:
            d.getClass();
            // The master switch shows the advanced flag itself, and the rows below are added only
            // while that flag is true.
            SettingsCard.addItem(d, Strings.format("音画组合", new Object[0]), null, 0, host.toggle(advanced, new LicenseCallback(0, host, false)), false, R.drawable.ic_solar_3d_profile_linear, 0, null, null, 470);
            if (advanced) {
                // When unset, avMixRemember and avMixAutoAlign default to true and avMixAuto
                // defaults to false.
                SettingsCard.addItem(d, Strings.format("记住声音源", new Object[0]), null, 0, host.toggle(AppSettings.getPreferences().getBoolean("avMixRemember", true), new SettingsToggle(28)), false, R.drawable.ic_solar_eye_linear, 0, null, null, 470);
                SettingsCard.addItem(d, Strings.format("自动对齐", new Object[0]), null, 0, host.toggle(AppSettings.getPreferences().getBoolean("avMixAutoAlign", true), new SettingsToggle(29)), false, R.drawable.ic_solar_3d_scale_linear, 0, null, null, 470);
                SettingsCard.addItem(d, Strings.format("进台自动用上次的声音源", new Object[0]), null, 0, host.toggle(AppSettings.getPreferences().getBoolean("avMixAuto", false), new Converter2(0)), false, R.drawable.ic_solar_play_stream_broken, 0, null, null, 470);
                // This row has no switch; tapping it runs a SettingsAction2 on the host instead.
                SettingsCard.addItem(d, Strings.format("清除记住的声音源", new Object[0]), null, 0, null, false, R.drawable.ic_solar_trash_bin_2_linear, 0, null, new SettingsAction2(host, 1), 222);
            }
            return Unit.INSTANCE;
        default:
            d.getClass();
            String s0 = Strings.format("显示预览图", new Object[0]);
            // The preview switch starts on only when advanced is set and FeedbackEndpoints.isPro
            // returns true; in every other case it starts off.
            boolean is0 = false;
            if (advanced) {
                List servers = FeedbackEndpoints.licenseServers;
                if (FeedbackEndpoints.isPro()) is0 = true;
            }
            SettingsCard.addItem(d, s0, null, 0, host.toggle(is0, new FlagSetter(host, 4)), false, R.drawable.ic_solar_gallery_linear, 0, null, null, 470);
            if (advanced) {
                List servers = FeedbackEndpoints.licenseServers;
                // The Wi-Fi-only screenshot row appears under the same two conditions. It starts
                // on only when the preview setting equals "wifi".
                if (FeedbackEndpoints.isPro()) {
                    SettingsCard.addItem(d, Strings.format("仅 Wi-Fi 下截图", new Object[0]), null, 0, host.toggle(AppSettings.getPreview().equals("wifi"), new Converter2(10)), false, R.drawable.ic_solar_wifi_linear, 0, null, null, 470);
                }
            }
            SettingsCard.addItem(d, Strings.format("卡片上显示首字节耗时", new Object[0]), null, 0, host.toggle(AppSettings.getPreferences().getBoolean("showLatency", false), new Converter2(11)), false, R.drawable.ic_sports_stopwatch_linear, 0, null, null, 470);
            SettingsCard.addItem(d, Strings.format("显示台标", new Object[0]), null, 0, host.toggle(AppSettings.getShowLogos(), new FlagSetter(host, 5)), false, R.drawable.ic_solar_phoneleft_linear, 0, null, null, 470);
            // The logo library row is shown only while logos are enabled. Its subtitle is a
            // placeholder when the library is empty, and otherwise the host of the stored URI.
            if (AppSettings.getShowLogos()) {
                String value = Strings.format("台标库", new Object[0]);
                String str2 = AppSettings.getLogoLibrary();
                if (str2.length() == 0) {
                    str2 = Strings.format("未设置", new Object[0]);
                } else {
                    Object hostOrNull;
                    try {
                        hostOrNull = Uri.parse(str2).getHost();
                    } catch (Throwable e) {
                        // A parse failure is captured as a Failure and turned into null on the
                        // next line. Both that and a URI with no host leave the full stored string
                        // as the subtitle.
                        hostOrNull = new Failure(e);
                    }
                    if (hostOrNull instanceof Failure) hostOrNull = null;
                    String hostStr = (String) hostOrNull;
                    if (hostStr != null) str2 = hostStr;
                }
                SettingsCard.addItem(d, value, str2, 0, null, true, R.drawable.ic_square_link_linear, 0, null, new HostAction(host, 1), 204);
            }
            // The big cards option appears only on screens whose smallest width is at least 600dp.
            if (((ViewHolder) d).getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                SettingsCard.addItem(d, Strings.format("大卡片", new Object[0]), null, 0, host.toggle(AppSettings.getPreferences().getBoolean("bigCards", false), new Converter2(12)), false, R.drawable.ic_solar_maximize_square_linear, 0, null, null, 470);
            }
            ObjectPair[] btnPositionPairs = new ObjectPair[2];
            String btnPosBottomLeftLabel = Strings.format("左下", new Object[0]);
            btnPositionPairs[0] = new ObjectPair("bottom", btnPosBottomLeftLabel);
            String btnPosTopLeftLabel = Strings.format("左上", new Object[0]);
            btnPositionPairs[1] = new ObjectPair("top", btnPosTopLeftLabel);
            // The LinkedHashMap keeps the option order, bottom-left first. Its keys are the stored
            // values "bottom" and "top", and the subtitle is the label for the current position,
            // or null if the stored value matches no key.
            LinkedHashMap btnPositionOptions = MapUtils.toLinkedMap(btnPositionPairs);
            String btnPositionTitle = Strings.format("分组按钮", new Object[0]);
            AppSettings app2 = AppSettings.INSTANCE;
            // OptionPicker gets index 0 here and index 1 for the layout row below, so one picker
            // type serves both choices.
            SettingsCard.addItem(d, btnPositionTitle, (CharSequence) btnPositionOptions.get(AppSettings.getGroupButtonPosition()), 0, null, true, R.drawable.ic_solar_align_top_arrow_linear, 0, null, new OptionPicker(btnPositionOptions, d, host, 0), 204);
            // The subtitle lists the configured bar tabs joined with " · ", passing each one
            // through a SettingsToggle bound to the host.
            SettingsCard.addItem(d, Strings.format("底栏", new Object[0]), ListUtils.joinToString(AppSettings.getBarTabs(), " · ", null, null, new SettingsToggle(host), 30), 0, null, true, R.drawable.ic_solar_align_bottom_arrow_linear, 0, null, new SettingsAction2(host, 0), 204);
            // Shown only when Native.getLimit() exceeds 1 and there is more than one profile.
            if (Native.getLimit() > 1 && AppState.profiles.size() > 1) {
                String value2 = Strings.format("收藏包括未启用的播放源", new Object[0]);
                // favoritesWide defaults to false when unset.
                SettingsCard.addItem(d, value2, null, 0, host.toggle(AppSettings.getPreferences().getBoolean("favoritesWide", false), new SettingsToggle(27)), false, R.drawable.ic_solar_eye_linear, 0, null, null, 470);
            }
            ObjectPair[] layoutModePairs = new ObjectPair[3];
            String layoutModeAutoLabel = Strings.format("自动", new Object[0]);
            layoutModePairs[0] = new ObjectPair("auto", layoutModeAutoLabel);
            String layoutModePhoneLabel = Strings.format("手机", new Object[0]);
            layoutModePairs[1] = new ObjectPair("phone", layoutModePhoneLabel);
            String layoutModeTabletLabel = Strings.format("平板", new Object[0]);
            layoutModePairs[2] = new ObjectPair("tablet", layoutModeTabletLabel);
            // Same pattern as the group-button row: stored values auto, phone and tablet map to
            // their labels, and the current layout's label becomes the subtitle.
            LinkedHashMap layoutModeOptions = MapUtils.toLinkedMap(layoutModePairs);
            String layoutTitle = Strings.format("布局", new Object[0]);
            String layoutModeValue = AppSettings.getLayout();

            SettingsCard.addItem(d, layoutTitle, (CharSequence) layoutModeOptions.get(layoutModeValue), 0, null, true, R.drawable.ic_solar_hand_left_linear, 0, null, new OptionPicker(layoutModeOptions, d, host, 1), 204);
            return Unit.INSTANCE;
        }
    }
}

/*
 * One Callback type serves many subtitle and translation settings rows, and kind chooses what
 * invoke does for its TranslatorSettings controller. Kinds 0 and 12 and the default fill a
 * ViewHolder with rows. Kinds 1 to 11 take a new value, store it in AppSettings or in a copy of
 * the controller's profile, and then call onSettingsChanged. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.List;

public final class SubtitleSettingsAction implements Callback {
    public final int kind;
    public final TranslatorSettings controller;

    @Override
    public final Object invoke(Object t) {
        TranslatorSettings settings = this.controller;
        switch (this.kind) {
            case 0: {
                ViewHolder holder = (ViewHolder) t;
                for (AsrPack asr : (List<AsrPack>) DownloadResult.items) {
                    ObjectPair progress = ModelDownloadManager.INSTANCE.getDownloadRange(asr);
                    // A missing modelCache is treated like a missing entry, so the row shows the
                    // calculating text.
                    LinkedHashMap cache = settings.modelCache;
                    Long size;
                    if (cache != null) {
                        size = (Long) cache.get(asr.id);
                    } else {
                        size = null;
                    }
                    // An active download range takes priority over any cached size. Its downloaded
                    // part is shown in whole megabytes by integer division, so 5,767,168 bytes
                    // shows as 5, while the total goes through TranslatorSettings.toMegabytes. A
                    // cached size of 0 or less falls through to the pack's expected size.
                    String status = progress != null
                            ? Strings.format("下载中 {0}/{1} MB", new Object[] { ((Number) progress.first).longValue() / 1048576L, TranslatorSettings.toMegabytes(((Number) progress.second).longValue()) })
                            : size == null ? Strings.format("计算中…", new Object[0])
                            : size > 0L ? Strings.format("已下载 {0} MB", new Object[] { TranslatorSettings.toMegabytes(size) })
                            : Strings.format("约 {0} MB", new Object[] { TranslatorSettings.toMegabytes(asr.expectedBytes) });
                    // The click action receives the cached size, which may be null.
                    ViewHolder.bind(holder, asr.getLabel(), status, 0, null, false, null, 0, null, new ClickAction(settings, asr, size, 9), 252);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean enabled = ((Boolean) t).booleanValue();
                // Turning subtitles off is always saved. Turning them on is saved only when
                // the licence is Pro. Otherwise nothing is stored and the Pro prompt is shown.
                if (!enabled || StreamUtilsEx.getLoadErrorMessage()) {
                    SynchronizedLazy appContext = AppSettings.preferencesHolder;
                    AppSettings.setSubtitleEnabled(enabled);
                    if (enabled) {
                        AppSettings.dismissCaptionsListenHint();
                    }
                    // Only disabling releases the controller's resources and clears its status
                    // message.
                    if (!enabled) {
                        settings.releaseResources();
                        settings.statusMessage = null;
                    }
                    settings.onSettingsChanged.invoke();
                    return Unit.INSTANCE;
                }
                // The change callback also runs on this blocked path, before the Pro prompt, even
                // though nothing was saved.
                settings.onSettingsChanged.invoke();
                AppUnit.showProRequired(settings.activity, Strings.format("字幕", new Object[0]));
                return Unit.INSTANCE;
            }
            case 2: {
                boolean bilingual = ((Boolean) t).booleanValue();
                SynchronizedLazy appContext2 = AppSettings.preferencesHolder;
                // The switch maps true to the "bilingual" display mode and false to
                // "translatedOnly".
                AppSettings.setSubtitleDisplayMode(bilingual ? "bilingual" : "translatedOnly");
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                boolean onTop = ((Boolean) t).booleanValue();
                SynchronizedLazy appContext3 = AppSettings.preferencesHolder;
                AppSettings.setCaptionOriginalOnTop(onTop);
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                String provider = (String) t;
                settings.onProviderChanged(provider);
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                String value = (String) t;
                // A profile field changes by replacing settings.profile with a copy in which one
                // argument of TranslateProfile.copy is filled and the others stay null.
                settings.profile = TranslateProfile.copy(settings.profile, null, null, null, null, value, null, 95);
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            }
            case 6: {
                String color = (String) t;
                SynchronizedLazy appContext4 = AppSettings.preferencesHolder;
                AppSettings.setCaptionOriginalColor(color);
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            }
            case 7: {
                String value = (String) t;
                settings.profile = TranslateProfile.copy(settings.profile, null, null, null, null, null, value, 63);
                // Clearing statusMessage removes the status row that kind 12 draws, because that
                // row is drawn only when statusMessage is non-null. Kinds 9, 10 and 11 clear it in
                // the same way.
                settings.statusMessage = null;
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            }
            case 8:
                settings.profile = TranslateProfile.copy(settings.profile, (String) t, null, null, null, null, null, 125);
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            case 9:
                settings.profile = TranslateProfile.copy(settings.profile, null, null, null, (String) t, null, null, 111);
                settings.statusMessage = null;
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            case 10:
                settings.profile = TranslateProfile.copy(settings.profile, null, null, (String) t, null, null, null, 119);
                settings.statusMessage = null;
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            case 11:
                settings.profile = TranslateProfile.copy(settings.profile, null, null, (String) t, null, null, null, 119);
                settings.statusMessage = null;
                settings.onSettingsChanged.invoke();
                return Unit.INSTANCE;
            case 12: {
                ViewHolder holder = (ViewHolder) t;
                boolean busy = settings.busy;
                Activity activity = settings.activity;
                // While busy is set, the button gets the busy label and the divider color, and no
                // click action is passed to it.
                String label = busy ? Strings.format("正在检测…", new Object[0]) : Strings.format("测试连接", new Object[0]);
                ViewHolder.bind(holder, label, null,
                        settings.busy ? UiUtils.getAppTheme(activity).colorDivider : UiUtils.getAppTheme(activity).colorPrimaryLight,
                        null, false, 2131034129,
                        settings.busy ? UiUtils.getAppTheme(activity).colorDivider : UiUtils.getAppTheme(activity).colorPrimaryLight,
                        null, !settings.busy ? new SettingsDialogAction(settings, 5) : null, 154);
                // statusMessage pairs the message text with a flag, and the flag picks one of two
                // text colors.
                ObjectPair statusPair = settings.statusMessage;
                if (statusPair != null) {
                    ViewHolder.bind(holder, (String) statusPair.first, null, ((Boolean) statusPair.second).booleanValue() ? -13318311 : -50384, null, false, null, 0, null, null, 506);
                }
                return Unit.INSTANCE;
            }
            default: {
                ViewHolder holder = (ViewHolder) t;
                ViewHolder.addItem$default(holder, Strings.format("保存", new Object[0]), null, UiUtils.getAppTheme(settings.activity).colorPrimaryLight, null, false, 2131034129, 0, null,
                        new SettingsDialogAction(settings, 2), 218);
                // The delete row is added only when isNewProfile is false. The save row is always
                // added.
                if (!settings.isNewProfile) {
                    ViewHolder.bind(holder, Strings.format("删除翻译配置", new Object[0]), null, -50384, null,
                            false, 2131034134, -50384, null, new SettingsDialogAction(settings, 3), 154);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public SubtitleSettingsAction(TranslatorSettings translatorSettings, int i) {
        this.kind = i;
        this.controller = translatorSettings;
    }
}

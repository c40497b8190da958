/*
 * Backs a settings screen for subtitle translation and live speech. It holds the translation
 * profile being edited and its key state, adds rows to OptionSection and ViewHolder lists, shows
 * input and delete dialogs, and runs one translation job at a time. Editing goes setProfile, then
 * edits such as onProviderChanged, then commitChanges; a save happens only while needsReload,
 * raised by setProfile, is still set. apiKey holds a newly entered key and defaultName the stored
 * one, which is used whenever apiKey is null. releaseResources ends the job, the service and the
 * progress listener before each profile switch, save or new job.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.Switch;

import io.dalvitor.App;
import io.dalvitor.AsrFallback;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class TranslatorSettings {
    public final Activity activity;
    public final Task2 onSettingsChanged;
    public final Task2 onProfileChanged;
    public final Task2 onClose;

    public Set selectedIds;
    public TranslateProfile profile;
    /**
     * True while the profile has no stored copy. commitChanges then skips the stored-key lookup
     * and drops an untouched blank.
     */
    public boolean isNewProfile;
    /**
     * onProviderChanged sets this with FALSE. setProfile, commitChanges and startTranslation clear
     * it.
     */
    public ObjectPair statusMessage;
    public Cancelable job;
    /**
     * Cleared only by releaseResources. While set, startTranslation returns at once.
     */
    public boolean busy;
    public TranslationService translationTask;
    /**
     * commitChanges clears this before saving, so one setProfile leads to at most one save.
     */
    public boolean needsReload;
    /**
     * Null means no key was entered. onProviderChanged sets an empty string here so that
     * commitChanges passes an empty key.
     */
    public String apiKey;
    /**
     * Stored key text read in setProfile; it is empty for a new profile.
     */
    public String defaultName;

    public LinkedHashMap modelCache;
    /**
     * Keeps addProSection from starting a second model load while modelCache is still null.
     */
    public boolean modelLoading;
    public SettingsDialogAction listener;

    public TranslatorSettings(
            Activity activity,
            Task2 onSettingsChanged,
            Task2 onProfileChanged,
            Task2 onClose
    ) {
        this.activity = activity;
        this.onSettingsChanged = onSettingsChanged;
        this.onProfileChanged = onProfileChanged;
        this.onClose = onClose;
        // A new instance starts on a blank OPENAI profile marked new, with no stored key.
        this.selectedIds = EmptySets.INSTANCE;
        this.profile = CodecFactory.createModelConfig(TranslationProvider.OPENAI);
        this.isNewProfile = true;
        this.defaultName = "";
    }

    public static final void showStatusCard(ViewHolder viewHolder, TranslatorSettings settings, TranslateProfile profile, String settingTips, String extraMessage) {
        SettingItemView settingItemView = ViewHolder.addRow$default(viewHolder, providerLabel(profile.provider), settingTips, 0, null, true, 2131034150, 0, null, new SettingsDialogAction(settings, 9), 204);
        // The value text is recolored only when there is no extra message and the profile is not
        // configured.
        if (extraMessage.length() == 0 && !profile.isConfigured()) {
            settingItemView.getValue().setTextColor(-24822);
        }
    }

    public static String providerLabel(TranslationProvider provider) {
        // Ordinals 0 to 3 each return their key label. Any other ordinal goes to
        // BundleConverter.throwUnsupported.
        switch (provider.ordinal()) {
            case 0: {
                return Localizer.format("API 密钥", new Object[0]);
            }
            case 1: {
                return "DeepL AuthKey";
            }
            case 2: {
                return Localizer.format("微软翻译密钥", new Object[0]);
            }
            case 3: {
                return Localizer.format("访问令牌（可选）", new Object[0]);
            }
            default: {
                BundleConverter.throwUnsupported();
                return null;
            }
        }
    }

    public static long toMegabytes(long bytes) {
        // Rounds to the nearest megabyte, with a floor of 1. For 1572864 bytes, (1572864 + 524288)
        // / 1048576 = 2. For 300000 bytes the result is 0, which is raised to 1.
        long mb = (bytes + 524288L) / 1048576L;
        return mb < 1L ? 1L : mb;
    }

    public final void buildProfileFields(OptionSection section) {
        TranslateProfile p = this.profile;

        // Rows go in this order: a field row, the key row, the name row, then
        // SubtitleSettingsAction kinds 12 and 13.
        OptionSection.addEntry$default(section, null, null, new TranslateFieldRow(0, this, p), 3);

        String keySnap = this.apiKey;
        if (keySnap == null) {
            keySnap = defaultName;
        }

        String keyHint;
        // A non-empty key is shown masked. Without one, the hint reads optional when the profile
        // is configured and to-be-filled otherwise.
        if (keySnap.length() > 0) {
            keyHint = TranslationSecrets.mask(keySnap);
        } else {
            keyHint = p.isConfigured() ? Localizer.format("可不填", new Object[0]) : Localizer.format("待填写", new Object[0]);
        }

        String keyDesc;
        switch (p.provider.ordinal()) {
            case 0: {
                keyDesc = Localizer.format("地址支持填根地址、/v1 或完整 /chat/completions；本地 Ollama 可不填密钥。", new Object[0]);
                break;
            }
            case 1: {
                keyDesc = Localizer.format("AuthKey 以 :fx 结尾自动用免费接口。", new Object[0]);
                break;
            }
            case 2: {
                keyDesc = Localizer.format("全球资源区域留空；区域资源填区域代号（如 eastasia）。", new Object[0]);
                break;
            }
            case 3: {
                keyDesc = Localizer.format("填局域网或自建 MTranServer 地址；没设 MT_API_TOKEN 令牌留空。", new Object[0]);
                break;
            }
            default: {
                // Returning here leaves the first field row in place but adds none of the later
                // rows.
                BundleConverter.throwUnsupported();
                return;
            }
        }
        section.addEntry(null, keyDesc, new DispatchAction(p, this, keyHint, keySnap));

        section.addEntry(null, Localizer.format("不填按服务自动起名。", new Object[0]), new TranslateFieldRow(1, this, p));
        OptionSection.addEntry$default(section, null, null, new SubtitleSettingsAction(this, 12), 3);

        OptionSection.addEntry$default(section, null, null, new SubtitleSettingsAction(this, 13), 3);
    }

    public final void addProSection(OptionSection section) {
        // speechSwitch needs live speech, Pro and an enabled service. proActive needs subtitles or
        // speech active plus Pro. translateAvailable needs subtitle translation plus Pro.
        boolean hasPro = LicenseManager.isPro();
        boolean translateAvailable = AppSettings.isSubtitleTranslate() && hasPro;
        boolean serviceEnabled = ServiceChecker.isEnabled(this.activity);
        boolean speechSwitch = AppSettings.getLiveSpeech() && hasPro && serviceEnabled;
        AppSettings.getTranslateProvider();
        boolean proActive = AppSettings.isSubtitleOrSpeechActive() && hasPro;

        String desc = !proActive ? Localizer.format("Pro 功能，默认关闭、零耗电。", new Object[0]) : null;

        section.addEntry(null, desc, new SettingsRowAction(this, proActive, speechSwitch, 0));
        // When the feature is inactive, only the main switch row, with its Pro notice, is added.
        if (!proActive) {
            return;
        }

        if (serviceEnabled) {
            SynchronizedLazy loader = AsrFallback.nativeLoader;
            LinkedHashMap cache = this.modelCache;
            // Model loading runs on App.executor. modelLoading blocks a repeat load until
            // modelCache is filled.
            if (cache == null && !this.modelLoading) {
                this.modelLoading = true;
                Context asrContext = this.activity.getApplicationContext();
                App.executor.execute(new MultiTask2(asrContext, this, 10));
            }

            this.listener = new SettingsDialogAction(this, 8);
            // Each call replaces the global listener with a fresh one, which releaseResources
            // later detaches.
            ModelDownloadManager.progressListener = this.listener;

            section.addEntry(Localizer.format("本机语音模型", new Object[0]), Localizer.format("没有系统语音识别时使用。没字幕的台听声时按节目语言自动下载，用移动数据时不自动下载。", new Object[0]), new SubtitleSettingsAction(this, 0));
        }

        if (translateAvailable) {
            boolean bilingual = AppSettings.getSubtitleDisplayMode() == SubtitleMode.BILINGUAL;

            OptionSection.addEntry$default(section, null, null, new SettingsRowAction(this, bilingual, serviceEnabled, 1), 3);

            List profiles = AppSettings.getTranslateProfiles();
            TranslateProfile currentProfile = AppSettings.getTranslateProfile();

            String title = Localizer.format("翻译方式", new Object[0]);

            String summary = currentProfile == null ? Localizer.format("先添加一份翻译配置：AI 大模型填 API 密钥即可。", new Object[0]) : Localizer.format("密钥仅存本机加密存储，直连你选的服务商。", new Object[0]);

            section.addEntry(title, summary, new SwitchLambda(profiles, this, currentProfile, 21));
        }
    }

    // ─── Destroy / background tasks ───────────────────────────────────────────

    public final void releaseResources() {
        SettingsDialogAction pl = this.listener;
        // The global listener is cleared only if it is still this instance's, so a listener
        // registered since by another owner stays.
        if (pl != null && ModelDownloadManager.progressListener == pl) {
            ModelDownloadManager.progressListener = null;
        }
        this.listener = null;

        Cancelable job = this.job;
        // The job is cancelled before the service is reset. busy is cleared last, which lets a new
        // translation start.
        if (job != null) {
            job.cancel();
        }
        this.job = null;

        TranslationService translationService = this.translationTask;
        if (translationService != null) {
            translationService.reset();
        }
        this.translationTask = null;

        this.busy = false;
    }

    public final void commitChanges() {
        // The flag is cleared before any work, so a repeated call does nothing until setProfile
        // runs again.
        if (!needsReload) return;
        needsReload = false;
        releaseResources();

        // Nothing meaningful entered for a brand new profile — don't persist an empty OpenAI blank.
        boolean trulyNothing = isNewProfile
                && (apiKey == null || apiKey.length() == 0)
                && profile.name.length() == 0
                && profile.prompt.length() == 0
                && profile.provider == TranslationProvider.OPENAI
                && StringUtils3.areEqual(profile.url, ((TranslatePreset) TranslatePreset.PRESETS.get(0)).baseUrl)
                && StringUtils3.areEqual(profile.model, ((TranslatePreset) TranslatePreset.PRESETS.get(0)).model);
        if (trulyNothing) {
            return;
        }

        // An empty key is passed when the stored profile's provider or OpenAI host changed.
        String key;
        // An entered key, even an empty one, is saved as is. A new profile, or one with no stored
        // key, passes null. Otherwise the first stored profile with the same id decides.
        if (apiKey != null) {
            key = apiKey;
        } else if (isNewProfile || defaultName.length() <= 0) {
            key = null;
        } else {
            SynchronizedLazy holder = AppSettings.preferencesHolder;
            Iterator it = AppSettings.getTranslateProfiles().iterator();
            TranslateProfile storedProfile = null;
            while (it.hasNext()) {
                TranslateProfile candidate = (TranslateProfile) it.next();
                if (StringUtils3.areEqual(candidate.id, this.profile.id)) {
                    storedProfile = candidate;
                    break;
                }
            }

            // Example: if the stored provider differs from the current one, apiKey is null and a
            // stored key exists, the key is empty. With the same provider and host, or with no id
            // match, the key is null.
            key = (storedProfile != null && (storedProfile.provider != this.profile.provider || (this.profile.provider == TranslationProvider.OPENAI && CodecFactory.isDifferentHost(storedProfile.url, this.profile.url)))) ? "" : null;
        }

        AppSettings.saveTranslateProfile(profile, key);
        this.statusMessage = null;
    }

    public final void confirmDelete(TranslateProfile profile, boolean deleteKey) {
        // The message says the profile's key is deleted along with it. ConfirmClickListener
        // receives deleteKey and the profile.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity)
                .setTitle(Localizer.format("删除「{0}」？", new Object[]{profile.resolveName()}))
                .setMessage(Localizer.format("这份配置的密钥一起删除", new Object[0]))
                .setPositiveButton(Localizer.format("删除", new Object[0]), new ConfirmClickListener(deleteKey, this, profile));
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
    }

    public final Switch createSwitch(boolean checked, Callback trackColorListener) {
        Switch switchView = new Switch(this.activity);

        int colorChecked = UiUtils.getAppTheme(this.activity).colorPrimaryLight;
        int colorNormal = UiUtils.getAppTheme(this.activity).colorDivider;
        // The checked state comes first because the empty state set matches any state. Checked
        // switches get colorPrimaryLight and all others get colorDivider.
        int[][] states = {{android.R.attr.state_checked}, new int[0]};
        int[] colors = {colorChecked, colorNormal};
        ColorStateList coloredTint = new ColorStateList(states, colors);

        Drawable thumbFallback = switchView.getThumbDrawable();
        Drawable trackFallback = switchView.getTrackDrawable();

        // Each drawable is cloned from its constant state and mutated, so tinting leaves drawables
        // shared with other views untouched. Without a constant state, the original is used
        // untinted.
        Drawable.ConstantState coloredThumbRes = (thumbFallback == null ? null : thumbFallback.getConstantState());
        Drawable thumb = coloredThumbRes == null ? null : coloredThumbRes.newDrawable(switchView.getResources());
        Drawable coloredThumbResInner = (thumb == null ? null : thumb.mutate());
        if (coloredThumbResInner != null) {
            coloredThumbResInner.setTintList(coloredTint);
        } else {
            coloredThumbResInner = thumbFallback;
        }

        Drawable.ConstantState coloredTrackRes = (trackFallback == null ? null : trackFallback.getConstantState());
        Drawable track = coloredTrackRes == null ? null : coloredTrackRes.newDrawable(switchView.getResources());
        Drawable coloredTrackResInner = (track == null ? null : track.mutate());
        if (coloredTrackResInner != null) {
            coloredTrackResInner.setTintList(coloredTint);
        } else {
            coloredTrackResInner = trackFallback;
        }

        switchView.setChecked(checked);

        // 当前没有须更新; 跳过避免冗余的 drawable/refresh 调用。
        if (switchView.getThumbDrawable() == (checked ? coloredThumbResInner : thumbFallback)) {
            switchView.setOnCheckedChangeListener(new SwitchDrawableListener(trackColorListener, switchView, coloredThumbResInner, thumbFallback, coloredTrackResInner, trackFallback, 1));
            return switchView;
        }

        // A checked switch shows the tinted pair and an unchecked one the originals. The listener
        // receives both pairs so it can swap them on each toggle.
        switchView.setThumbDrawable(checked ? coloredThumbResInner : thumbFallback);
        switchView.setTrackDrawable(checked ? coloredTrackResInner : trackFallback);
        switchView.refreshDrawableState();

        switchView.setOnCheckedChangeListener(new SwitchDrawableListener(trackColorListener, switchView, coloredThumbResInner, thumbFallback, coloredTrackResInner, trackFallback, 1));
        return switchView;
    }

    public final void setProfile(TranslateProfile profile) {
        // Running work is released first. A null profile starts a fresh OPENAI profile marked new,
        // and any key entered earlier is dropped.
        releaseResources();
        this.statusMessage = null;
        this.isNewProfile = profile == null;
        this.profile = profile == null ? CodecFactory.createModelConfig(TranslationProvider.OPENAI) : profile;

        this.apiKey = null;

        String stored;
        if (profile != null) {
            Object obj = TranslationSecrets.LOCK;

            // The stored key is read through TranslationSecrets.translate using the profile's key
            // preference.
            stored = TranslationSecrets.translate(profile.apiKeyPref());
        } else {
            stored = "";
        }

        this.defaultName = stored;

        // onProfileChanged is notified only after every field is set.
        this.needsReload = true;
        this.onProfileChanged.invoke();
    }

    public final void showTextInputDialog(
            String title,
            String message,
            String existingKey,
            String hint,
            boolean url,
            Callback valueCallback
    ) {
        Context ctx = this.activity;

        PlainPasteEditText editText = new PlainPasteEditText(ctx);
        editText.setSingleLine(true);
        editText.setText(existingKey);
        // The cursor goes after the prefilled text. When url is true, flag 16 is added to the
        // input type.
        editText.setSelection(existingKey.length());
        editText.setHint(hint);
        int uriFlag = url ? 16 : 0;
        editText.setInputType(524289 | uriFlag);

        FrameLayout container = new FrameLayout(ctx);
        Context startCtx = container.getContext();
        int startPad = UiUtils.dpToPx(startCtx, 20.0f);
        Context topCtx = container.getContext();
        int topPad = UiUtils.dpToPx(topCtx, 8.0f);
        Context endCtx = container.getContext();
        int endPad = UiUtils.dpToPx(endCtx, 20.0f);
        container.setPadding(startPad, topPad, endPad, 0);

        container.addView(editText);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setView(container)
                .setPositiveButton(Localizer.format("保存", new Object[0]), new DialogClickListener3(valueCallback, editText, 11));
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
    }

    public final void startTranslation(SubtitleTranslationConfig config) {
        // Calls made while a translation is running are ignored.
        if (this.busy) {
            return;
        }

        // releaseResources must run before busy is set, because it clears busy. onSettingsChanged
        // fires so the screen can reflect the busy state before the job starts.
        releaseResources();
        this.busy = true;
        this.statusMessage = null;
        this.onSettingsChanged.invoke();

        TranslationService translationService = new TranslationService();
        this.translationTask = translationService;
        this.job = translationService.translateAsync(config, new TaskCallback(this, translationService, 1));
    }

    // ─── onProviderChanged: clear entered key if URL host switched ───────────

    public final void onProviderChanged(String baseUrl) {
        // Only OPENAI profiles check the key. The host comparison uses the current url, before
        // baseUrl replaces it.
        if (this.profile.provider == TranslationProvider.OPENAI) {
            String keyToCheck = this.apiKey;
            if (keyToCheck == null) {
                keyToCheck = defaultName;
            }
            // Example: a stored key exists, apiKey is null, and baseUrl is on another host. apiKey
            // becomes empty, which makes commitChanges pass an empty key.
            if (keyToCheck.length() > 0 && CodecFactory.isDifferentHost(this.profile.url, baseUrl)) {
                this.apiKey = "";
                this.statusMessage = new ObjectPair(Localizer.format("换了服务商，请重新填密钥", new Object[0]), Boolean.FALSE);
            }
        }
        // The profile is replaced for every provider, with baseUrl passed in the url position of
        // TranslateProfile.copy.
        this.profile = TranslateProfile.copy(this.profile, null, null, baseUrl, null, null, null, 119);
    }
}

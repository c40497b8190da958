/*
 * Carries out one of ten actions for a TranslatorSettings screen, chosen by an int code. Codes 0,
 * 1 and 4 open single-choice dialogs for a preset model, a provider or a subtitle display
 * language. The others close the screen, delete or clear the profile, start translation in two
 * ways, post a SettingsRunnable, or open an API key entry dialog. Each dialog passes its source
 * list and the settings to OptionClickListener or DialogClickListener3, which act on the choice.
 * Every branch returns Unit.INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.dalvitor.App;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SettingsDialogAction implements Task2 {
    public final int action;
    public final TranslatorSettings settings;

    public SettingsDialogAction(TranslatorSettings settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        // -1 leaves no row checked in the dialog and also serves as the not-found result of the
        // index searches below.
        int checked = -1;
        TranslatorSettings translatorSettings = this.settings;
        switch (this.action) {
            case 0: {
                List all = TranslatePreset.PRESETS;
                TranslateProfile profile = translatorSettings.profile;
                // Preset matching the profile's url and model; when none matches, no row is
                // checked.
                TranslatePreset current = StringUtils3.findPreset(profile.url, profile.model);
                if (current != null) {
                    int index = 0;
                    // Position of the first preset with the same id as the match, which is the row
                    // to check.
                    for (TranslatePreset preset : (List<TranslatePreset>) all) {
                        if (preset.id.equals(current.id)) {
                            checked = index;
                            break;
                        }
                        index++;
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(translatorSettings.activity)
                        .setTitle(Localizer.format("常用模型", new Object[0]));
                List<String> labels = new ArrayList<>(ListUtils.sizeOrDefault(all, 10));
                for (TranslatePreset preset : (List<TranslatePreset>) all) {
                    String name = preset.displayName();
                    String model = preset.model;
                    // Each row reads as the display name, a middle dot, then the model, for
                    // example "name · model".
                    labels.add(new StringBuilder(name).append(" · ").append(model).toString());
                }
                AlertDialog.Builder singleChoiceItems = builder.setSingleChoiceItems(labels.toArray(new String[0]),
                        checked, new OptionClickListener(all, translatorSettings, 0));
                CommonUtils.showWithNegative("取消", new Object[0], singleChoiceItems, null);
                return Unit.INSTANCE;
            }
            case 1: {
                List all2 = TranslationProvider.providers;
                AlertDialog.Builder builder = new AlertDialog.Builder(translatorSettings.activity)
                        .setTitle(Localizer.format("服务", new Object[0]));
                List<String> labels = new ArrayList<>(ListUtils.sizeOrDefault(all2, 10));
                Iterator iterator = all2.iterator();
                while (iterator.hasNext()) {
                    labels.add(((TranslationProvider) iterator.next()).label());
                }
                // A provider missing from the list gives -1, and the first row is checked instead.
                int indexOf = all2.indexOf(translatorSettings.profile.provider);
                AlertDialog.Builder singleChoiceItems2 = builder.setSingleChoiceItems(labels.toArray(new String[0]),
                        indexOf < 0 ? 0 : indexOf, new OptionClickListener(all2, translatorSettings, 1));
                CommonUtils.showWithNegative("取消", new Object[0], singleChoiceItems2, null);
                return Unit.INSTANCE;
            }
            case 2:
                translatorSettings.onClose.invoke();
                return Unit.INSTANCE;
            case 3:
                translatorSettings.confirmDelete(translatorSettings.profile, true);
                return Unit.INSTANCE;
            case 4: {
                List all3 = SubtitleTargetLanguage.ALL;
                int selected;
                // With original captions on, the extra first row for the untranslated text is
                // checked.
                if (!AppSettings.getCaptionsOriginal()) {
                    // Looks up the saved target language code; a match at index 2 checks row 3,
                    // and no match checks row 1, the first language.
                    int index = 0;
                    for (SubtitleTargetLanguage language : (List<SubtitleTargetLanguage>) all3) {
                        if (language.code.equals(AppSettings.getSubtitleTargetLang())) {
                            checked = index;
                            break;
                        }
                        index++;
                    }
                    // Entry 0 is the "original" option, languages follow it
                    selected = 1 + (checked < 0 ? 0 : checked);
                } else {
                    selected = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(translatorSettings.activity)
                        .setTitle(Localizer.format("显示成", new Object[0]));
                List original = ListUtils2.listOf(Strings.format("原文（不翻译）", new Object[0]));
                List<String> labels = new ArrayList<>(ListUtils.sizeOrDefault(all3, 10));
                Iterator iterator = all3.iterator();
                while (iterator.hasNext()) {
                    labels.add(Localizer.format(((SubtitleTargetLanguage) iterator.next()).label, new Object[0]));
                }
                // Row 0 is the untranslated option, and rows from 1 on follow all3 in order, which
                // is why selected is shifted by one.
                AlertDialog.Builder singleChoiceItems3 = builder.setSingleChoiceItems(
                        (CharSequence[]) ListUtils.plus(original, labels).toArray(new String[0]), selected,
                        new OptionClickListener(all3, translatorSettings, 2));
                CommonUtils.showWithNegative("取消", new Object[0], singleChoiceItems3, null);
                return Unit.INSTANCE;
            }
            case 5: {
                TranslateProfile translateProfile = translatorSettings.profile;
                SubtitleTranslationConfig buildDefaultTranslateConfig = AppSettings.buildTranslateConfig();
                String str2 = translatorSettings.apiKey;
                // Builds the request with the stored apiKey, falling back to defaultName when no
                // key is set.
                translatorSettings.startTranslation(translateProfile.buildRequest(buildDefaultTranslateConfig,
                        str2 == null ? translatorSettings.defaultName : str2));
                return Unit.INSTANCE;
            }
            case 6:
                translatorSettings.setProfile(null);
                return Unit.INSTANCE;
            case 7:
                // Unlike code 5, this starts translation from a config built with the true
                // argument, not from the current profile.
                translatorSettings.startTranslation(AppSettings.buildTranslateConfig(true));
                return Unit.INSTANCE;
            case 8:
                // Posted to the main handler, so it runs after this call returns rather than
                // inside it.
                App.mainHandler.post(new SettingsRunnable(translatorSettings, 0));
                return Unit.INSTANCE;
            default: {
                Activity activity = translatorSettings.activity;
                TextView plainPasteEditText = new PlainPasteEditText(activity);
                plainPasteEditText.setSingleLine(true);
                String key = translatorSettings.apiKey;
                // The hint asks for a key to be pasted when the effective key is empty, and
                // otherwise says that a blank entry clears the key.
                plainPasteEditText.setHint((key == null ? translatorSettings.defaultName : key).length() == 0
                        ? Localizer.format("粘贴 API 密钥", new Object[0])
                        : Localizer.format("输入新密钥，留空清空", new Object[0]));
                // Text, password variation, no suggestions
                plainPasteEditText.setInputType(524417);
                // The frame adds 20 dp of side padding and 8 dp of top padding around the single
                // input field.
                FrameLayout frameLayout = new FrameLayout(activity);
                Context context = frameLayout.getContext();
                int dp = UiUtils.dpToPx(context, 20.0f);
                Context context2 = frameLayout.getContext();
                int dp2 = UiUtils.dpToPx(context2, 8.0f);
                Context context3 = frameLayout.getContext();
                frameLayout.setPadding(dp, dp2, UiUtils.dpToPx(context3, 20.0f), 0);
                frameLayout.addView(plainPasteEditText);
                // The dialog is titled with the profile's provider label; OK hands the field to
                // DialogClickListener3 with code 12.
                AlertDialog.Builder message = new AlertDialog.Builder(activity)
                        .setTitle(TranslatorSettings.providerLabel(translatorSettings.profile.provider))
                        .setMessage(Localizer.format("仅存本机加密存储，只发给这份配置的服务商", new Object[0]))
                        .setView(frameLayout)
                        .setPositiveButton(Localizer.format("好", new Object[0]),
                                new DialogClickListener3(translatorSettings, plainPasteEditText, 12));
                CommonUtils.showWithNegative("取消", new Object[0], message, null);
                return Unit.INSTANCE;
            }
        }
    }
}

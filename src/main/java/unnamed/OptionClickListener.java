/*
 * Handles clicks from TranslatorSettings option dialogs and from DelayPicker step views. With the
 * first constructor, mode 0 applies a TranslatePreset's base URL and model, mode 1 switches the
 * TranslationProvider to its defaults, and other modes choose the caption language. Each dialog
 * mode dismisses the dialog and, when something changed, fires owner.onSettingsChanged. The second
 * constructor leaves items and owner null and only acts on view clicks.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public final class OptionClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final int mode;
    public final List items;
    public final TranslatorSettings owner;

    public OptionClickListener(List items, TranslatorSettings owner, int mode) {
        this.mode = mode;
        this.items = items;
        this.owner = owner;
    }

    /** The delay picker's step options: a click selects the step at position. */
    public DelayPicker picker;
    public int position;

    public OptionClickListener(DelayPicker picker, int position, int mode) {
        this.mode = mode;
        this.items = null;
        this.owner = null;
        this.picker = picker;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Dialog listeners have a null picker, so their view clicks do nothing.
        DelayPicker picker = this.picker;
        if (picker != null) {
            picker.selected = position;
            picker.refresh();
        }
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (this.mode) {
            case 0: {
                d.dismiss();
                TranslatePreset preset = (TranslatePreset) this.items.get(w);
                this.owner.onProviderChanged(preset.baseUrl);
                this.owner.profile = TranslateProfile.copy$default(this.owner.profile, null, null, null, preset.model, null, null, 111);
                this.owner.onSettingsChanged.invoke();
                break;
            }
            case 1: {
                d.dismiss();
                TranslationProvider provider = (TranslationProvider) this.items.get(w);
                // Choosing the provider already in use closes the dialog without touching the
                // profile or firing the callback.
                if (provider != this.owner.profile.provider) {
                    TranslateProfile defaults = CodecFactory.createModelConfig(provider);
                    this.owner.profile = TranslateProfile.copy$default(this.owner.profile, null, provider, defaults.url, defaults.model, null, "", 35);
                    String k = this.owner.apiKey;
                    // apiKey may be null, in which case defaultName is checked instead. A
                    // non-empty result clears apiKey to "".
                    if (k == null) {
                        k = this.owner.defaultName;
                    }
                    if (k.length() > 0) {
                        this.owner.apiKey = "";
                    }
                    this.owner.statusMessage = null;
                    this.owner.onSettingsChanged.invoke();
                    break;
                } else {
                    break;
                }
            }
            default: {
                // The first entry keeps the original captions, the rest are target languages.
                if (w == 0) {
                    AppSettings.setCaptionsOriginal(true);
                } else {
                    AppSettings.setSubtitleTargetLang(((SubtitleTargetLanguage) this.items.get(w - 1)).code);
                    AppSettings.setCaptionsOriginal(false);
                }
                this.owner.statusMessage = null;
                d.dismiss();
                this.owner.onSettingsChanged.invoke();
                break;
            }
        }
    }
}

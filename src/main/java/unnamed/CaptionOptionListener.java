/*
 * Handles a click in a caption-option dialog and stores the chosen index: mode 0 saves it as the
 * original-text scale, and any other mode saves it as the speech alignment. The preference is
 * written, and "caption" listeners are notified, only when the index differs from the stored
 * value. Either way the dialog is then dismissed and the translator settings' change callback is
 * invoked.
 */
package unnamed;

import android.content.DialogInterface;

public final class CaptionOptionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final TranslatorSettings translatorSettings;

    public CaptionOptionListener(TranslatorSettings translatorSettings, int mode) {
        this.mode = mode;
        this.translatorSettings = translatorSettings;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the clicked item's position, stored as-is, so the dialog's item order must
        // match the stored values.
        switch (this.mode) {
            case 0:
                if (which != AppSettings.getCaptionOriginalScale()) {
                    AppSettings.getPreferences().edit().putInt("captionOriginalScale", which).apply();
                    AppSettings.notifyListeners("caption");
                }
                dialog.dismiss();
                this.translatorSettings.onSettingsChanged.invoke();
                return;
            default:
                if (which != AppSettings.getCaptionSpeechAlign()) {
                    AppSettings.getPreferences().edit().putInt("captionSpeechAlign", which).apply();
                    AppSettings.notifyListeners("caption");
                }
                dialog.dismiss();
                this.translatorSettings.onSettingsChanged.invoke();
                return;
        }
    }
}

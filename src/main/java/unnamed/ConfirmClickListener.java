/*
 * Confirms one of two actions, chosen by which constructor ran. Mode 0 asks the licence server to
 * remove a device, with the ban flag in the request, and hands the reply to an ApiCallback bound
 * to the settings view. Mode 1 applies a translate profile and resets the translator settings'
 * resources and status message, then invokes either the close callback or the settings-changed
 * callback. Any throwable from either branch, checked or not, leaves onClick unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import org.json.JSONObject;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    /**
     * Mode 0 sends this as the request's "ban" field; mode 1 uses it both to clear needsReload and
     * to choose onClose over onSettingsChanged.
     */
    public final boolean ban;
    public final int mode;
    /**
     * Holds the SettingsView in mode 0 and the TranslateProfile in mode 1; onClick casts it to
     * match mode.
     */
    public final Object payload;
    public final Object target;

    public ConfirmClickListener(DeviceRef device, boolean ban, SettingsView settingsView) {
        this.mode = 0;
        this.target = device;
        this.ban = ban;
        this.payload = settingsView;
    }

    public ConfirmClickListener(boolean ban, TranslatorSettings translatorSettings, TranslateProfile profile) {
        this.mode = 1;
        this.ban = ban;
        this.target = translatorSettings;
        this.payload = profile;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            switch (this.mode) {
                case 0:
                    DeviceRef device = (DeviceRef) this.target;
                    SettingsView settingsView = (SettingsView) this.payload;
                    ApiCallback callback = new ApiCallback(9, settingsView, false);
                    JSONObject body = new JSONObject().put("id", device.id).put("ban", this.ban);
                    // Nothing more happens here; any result arrives later through the callback.
                    LicenseManager.sendAuthed("/v1/devices/remove", body, callback);
                    return;
                default:
                    TranslatorSettings translatorSettings = (TranslatorSettings) this.target;
                    TranslateProfile profile = (TranslateProfile) this.payload;
                    if (this.ban) {
                        translatorSettings.needsReload = false;
                    }
                    AppSettings.applyProfile(profile.id);
                    translatorSettings.releaseResources();
                    translatorSettings.statusMessage = null;
                    (this.ban ? translatorSettings.onClose : translatorSettings.onSettingsChanged).invoke();
                    return;
            }
        } catch (Throwable thrown) {
            // JSONObject.put can throw the checked JSONException, which the listener's signature
            // cannot declare, so it is rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

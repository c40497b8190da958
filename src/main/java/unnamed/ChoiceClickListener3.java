/*
 * Handles a click in one of several settings choice dialogs. The constructor's `which` picks the
 * dialog, and the index passed to onClick picks the option. Several branches write a preference
 * only when it differs from the stored value and then notify AppSettings listeners under a topic
 * key. Branches then dismiss the dialog and redraw the owner's panel with populatePanel(null),
 * though not every branch does both.
 */
package unnamed;

import android.content.DialogInterface;

public final class ChoiceClickListener3 implements DialogInterface.OnClickListener {
    /**
     * Picks which branch of onClick runs. It is fixed at construction, unlike the option index
     * that onClick receives.
     */
    public final int which;
    /**
     * The panel that is redrawn after a choice. Case 5 also takes its activity to switch the
     * language.
     */
    public final SettingsView owner;

    public ChoiceClickListener3(SettingsView settingsView, int i) {
        this.which = i;
        this.owner = settingsView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.which;
        final SettingsView settingsView = this.owner;
        // z starts true and is changed only in case 2, where it ends up meaning "clock shown".
        boolean z = true;
        switch (i2) {
            case 0:
                AppSettings sharedRef = AppSettings.INSTANCE;
                // Stores an empty string as the logo library and redraws without dismissing the
                // dialog.
                AppSettings.setLogoLibrary("");
                settingsView.populatePanel(null);
                return;
            case 1:
                AppSettings sharedRef2 = AppSettings.INSTANCE;
                // Writes and notifies "caption" only on a real change, so picking the current
                // scale again just closes the dialog.
                if (i != AppSettings.getCaptionScale()) {
                    AppSettings.getPreferences().edit().putInt("captionScale", i).apply();
                    AppSettings.notifyListeners("caption");
                }
                dialogInterface.dismiss();
                settingsView.populatePanel(null);
                return;
            case 2:
                // Option 0 turns the clock off and leaves the stored position as it was. Options 1
                // and up map to clockPos i-1, so picking option 3 stores position 2 and turns the
                // clock on.
                if (i > 0) {
                    AppSettings sharedRef3 = AppSettings.INSTANCE;
                    int i3 = i - 1;
                    if (i3 != AppSettings.getClockPos()) {
                        AppSettings.getPreferences().edit().putInt("clockPos", i3).apply();
                        AppSettings.notifyListeners("clock");
                    }
                }
                AppSettings sharedRef4 = AppSettings.INSTANCE;
                if (i <= 0) {
                    z = false;
                }
                // The "clock" flag is rewritten and announced only when its on/off state actually
                // changes.
                if (z != AppSettings.getPreferences().getBoolean("clock", false)) {
                    CommonUtils.putBooleanAndNotify("clock", "clock", z);
                }
                dialogInterface.dismiss();
                settingsView.populatePanel(null);
                return;
            case 3:
                AppSettings sharedRef5 = AppSettings.INSTANCE;
                boolean udp = false;
                // Only option 1 means true. Any other index, including 0, means false. The result
                // is compared with AppSettings.getPlaceholderFlagThree() before "rtspUdp" is
                // written.
                if (i == 1) {
                    udp = true;
                }
                if (udp != AppSettings.getPlaceholderFlagThree()) {
                    CommonUtils.putBooleanAndNotify("rtspUdp", "rtspUdp", udp);
                }
                dialogInterface.dismiss();
                settingsView.populatePanel(null);
                return;
            case 4:
                AppSettings sharedRef6 = AppSettings.INSTANCE;
                // Index 1 picks "exo", and every other index picks "rustmedia". Unlike cases 1 and
                // 10, setEngine runs even when the value is unchanged.
                AppSettings.setEngine(i == 1 ? "exo" : "rustmedia");
                dialogInterface.dismiss();
                settingsView.populatePanel(null);
                return;
            case 5:
                // The dialog closes first, and the panel is not redrawn here. i must be a valid
                // index into Localizer.supportedLanguages.
                dialogInterface.dismiss();
                String languageTag = Strings.currentLanguage;
                Localizer.setLanguage(settingsView.activity, (String) Localizer.supportedLanguages.get(i), false);
                return;
            case 6:
                dialogInterface.dismiss();
                AppSettings sharedRef7 = AppSettings.INSTANCE;
                // Stores the index and notifies with no change check, so picking the current
                // option again still fires the "motion" listeners.
                AppSettings.getPreferences().edit().putInt("motion", i).apply();
                AppSettings.notifyListeners("motion");
                settingsView.populatePanel(null);
                return;
            case 7:
                // Leaves the work to SettingsAction2(5) and neither dismisses nor redraws here.
                new SettingsAction2(settingsView, 5).invoke();
                return;
            case 8:
                AppSettings sharedRef8 = AppSettings.INSTANCE;
                // This branch can only switch deinterlace on, never off. It ignores i and leaves
                // the dialog open.
                if (!AppSettings.getPreferences().getBoolean("deinterlace", false)) {
                    CommonUtils.putBooleanAndNotify("deinterlace", "deinterlace", true);
                }
                settingsView.populatePanel(null);
                return;
            case 9:
                settingsView.populatePanel(null);
                return;
            case 10:
                AppSettings sharedRef9 = AppSettings.INSTANCE;
                if (i != AppSettings.getCaptionLift()) {
                    AppSettings.getPreferences().edit().putInt("captionLift", i).apply();
                    AppSettings.notifyListeners("caption");
                }
                dialogInterface.dismiss();
                settingsView.populatePanel(null);
                return;
            case 11:
                // Turns diagnostics on whatever i is, and redraws without dismissing.
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics.setEnabled(true);
                settingsView.populatePanel(null);
                return;
            default:
                // Any other which value only redraws the panel.
                settingsView.populatePanel(null);
                return;
        }
    }
}

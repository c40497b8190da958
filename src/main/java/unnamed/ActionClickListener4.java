/*
 * Handles a tap that switches to or opens a profile, in one of two modes that the constructor
 * picks. The mode 1 constructor stores translator settings and a translate profile, and onClick
 * then sets or selects that profile. The mode 0 constructor stores a channel profile and the view
 * that hosts it, and onClick enables, opens or activates that profile and shows a short message
 * for the result. The untyped fields first and second hold different types in each mode and are
 * cast back in onClick.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import io.dalvitor.MainActivity;

public final class ActionClickListener4 implements View.OnClickListener {
    /**
     * switchOn and confirmed together pick the branch in onClick, and their effect differs between
     * the two modes.
     */
    public final boolean switchOn;
    public final Object first;
    public final Object second;
    public final boolean confirmed;
    public final int mode;

    /**
     * Sets mode 1, which reaches the default branch of onClick because only mode 0 has its own
     * case.
     */
    public ActionClickListener4(boolean switchOn, boolean confirmed, TranslatorSettings translatorSettings, TranslateProfile translateProfile) {
        this.mode = 1;
        this.switchOn = switchOn;
        this.confirmed = confirmed;
        this.first = translatorSettings;
        this.second = translateProfile;
    }

    public ActionClickListener4(boolean switchOn, Profile it, ProfilesView profilesView, boolean confirmed) {
        this.mode = 0;
        this.switchOn = switchOn;
        this.first = it;
        this.second = profilesView;
        this.confirmed = confirmed;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 lands in default, so first and second must then hold
        // TranslatorSettings and TranslateProfile, or the casts throw ClassCastException.
        switch (this.mode) {
            default: {
                TranslatorSettings settings = (TranslatorSettings) this.first;
                TranslateProfile translateProfile = (TranslateProfile) this.second;
                // With switchOn set, the profile is applied only when confirmed is also true;
                // otherwise the tap does nothing.
                if (this.switchOn) {
                    if (this.confirmed) {
                        settings.setProfile(translateProfile);
                    }
                    return;
                }
                // Stores the selection, releases held resources and clears the status message
                // before notifying the change callback, so the callback sees the reset state; a
                // flash message then names the profile through resolveName.
                AppSettings.selectTranslateProfile(translateProfile.id);
                settings.releaseResources();
                settings.statusMessage = null;
                settings.onSettingsChanged.invoke();
                UiUtils.showShortFlashMessage(settings.activity,
                        Localizer.format("\u5df2\u5207\u6362\u5230\u300c{0}\u300d", new Object[]{translateProfile.resolveName()}));
                return;
            }
            case 0: {
                Profile profile = (Profile) this.first;
                String name = profile.name;
                String id = profile.id;
                Activity activity = ((ProfilesView) this.second).activity;
                if (this.switchOn) {
                    // A profile is enabled first only when isHighlighted returns false for it; if
                    // setProfileEnabled returns a NamedContext, its name is shown and the profile
                    // is not opened.
                    if (!ChannelStore.isHighlighted(profile)) {
                        NamedContext namedContext = null;
                        Object result = ChannelStore.INSTANCE.setProfileEnabled(id, true);
                        if (result instanceof NamedContext) {
                            namedContext = (NamedContext) result;
                        }
                        if (namedContext != null) {
                            UnitResult.showMessage(activity, namedContext.name);
                            return;
                        }
                    }
                    // Inside MainActivity the group is selected directly; from any other activity
                    // the id is left in the static MainActivity.pendingGroup and this activity
                    // finishes.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).selectGroup(id);
                    } else {
                        MainActivity.pendingGroup = id;
                        activity.finish();
                    }
                } else if (this.confirmed) {
                    // Without switchOn, confirmed only shows a flash message naming the profile
                    // and changes nothing.
                    UiUtils.showShortFlashMessage(activity, Localizer.format("\u6b63\u5728\u4f7f\u7528\u300c{0}\u300d", new Object[]{name}));
                } else {
                    // A false result from setActiveProfile shows the subscription label for this
                    // id instead of the switch message.
                    if (!ChannelStore.setActiveProfile(id, true)) {
                        UnitResult.showMessage(activity, ChannelStore.getSubscriptionLabel(id));
                    } else {
                        UiUtils.showShortFlashMessage(activity, Localizer.format("\u5df2\u5207\u6362\u5230\u300c{0}\u300d", new Object[]{name}));
                    }
                }
                return;
            }
        }
    }
}

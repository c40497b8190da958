package unnamed;

import android.widget.CompoundButton;

import io.dalvitor.Native;

/**
 * The switch of a profile row on the profiles page, when several profiles may be on at once: turns
 * the profile on or off. A refused change (Pro needed, or the last profile on) is told to the user
 * and the list is drawn again, which puts the switch back.
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final Profile profile;
    public final ProfilesView view;
    public final int kind;

    public SwitchListener(Profile profile, ProfilesView view, int kind) {
        this.profile = profile;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        ProfilesView view = this.view;
        // The count is read before the change, so it tells whether only one profile was on.
        int count = Native.getCounter();
        ChannelStore channelStore = ChannelStore.INSTANCE;
        MediaUtil outcome = channelStore.setProfileEnabled(this.profile.id, checked);
        if (outcome instanceof NamedContext) {
            ProPrompt.showNotAvailable(view.activity, ((NamedContext) outcome).name);
        } else if (outcome.equals(KeepOneEnabled.INSTANCE)) {
            UiUtils.showShortFlashMessage(view.activity, Localizer.format("至少启用一个播放源", new Object[0]));
        } else {
            if (count <= 1 && checked) {
                channelStore.loadActiveProfile();
                UiUtils.showShortFlashMessage(view.activity, Localizer.format("已切换到「{0}」", new Object[]{this.profile.name}));
            }
            return;
        }
        view.lastSummaries = EmptyList.INSTANCE;
        view.refresh();
    }
}

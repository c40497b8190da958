/*
 * Runs one profile-menu action for a single Profile against a TvActivity and returns Unit. Most
 * kinds open a named screen with the profile id or show an input dialog prefilled with a profile
 * field, handing the entry to a ProfileFieldEditor or ProfileFieldAction built with its own code.
 * Deletion takes two steps: kind 14 shows a confirm dialog whose callback is a new UiAction of
 * kind 15, and only that second action removes the profile.
 */
package unnamed;

import io.dalvitor.TvActivity;

import java.util.ArrayList;

/** Profile menu actions; {@code kind} selects which one runs. */
public final class UiAction implements Task2 {
    public final int kind;
    public final TvActivity activity;
    public final Profile source;

    /**
     * Both constructors set the same three fields and differ only in parameter order; kind 14 uses
     * this one to build its follow-up action.
     */
    public UiAction(Profile profile, TvActivity tvActivity, int i) {
        this.kind = i;
        this.source = profile;
        this.activity = tvActivity;
    }

    public UiAction(TvActivity tvActivity, Profile profile, int i) {
        this.kind = i;
        this.activity = tvActivity;
        this.source = profile;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        TvActivity tvActivity = this.activity;
        Profile profile = this.source;
        switch (i) {
            case 0:
                tvActivity.openScreen("profile", profile.id);
                return Unit.INSTANCE;
            case 1:
                // The dialog is prefilled with the current name, and the entered value goes to a
                // ProfileFieldEditor built with code 14.
                TvActivity.showInputDialog(tvActivity, Localizer.format("\u540d\u79f0", new Object[0]), profile.name, null,
                        new ProfileFieldEditor(profile, 14), 28);
                return Unit.INSTANCE;
            case 2:
                // The target is set before the screen opens so the add screen files the new
                // channel under this profile.
                tvActivity.pendingChannelTarget = new ChannelTarget(profile.id, 1);
                // A fresh draft: the one of an earlier add or edit would save into that channel.
                tvActivity.channelDraft = null;
                tvActivity.openScreen("chadd", null);
                return Unit.INSTANCE;
            case 3:
                // For a profile that is not a subscription, only a toast is shown and no address
                // dialog opens.
                if (!profile.isSubscription()) {
                    tvActivity.showToast(Localizer.format("\u8ba2\u9605\u4e0e\u672c\u5730\u6587\u4ef6", new Object[0]));
                } else {
                    TvActivity.showInputDialog(tvActivity, Localizer.format("\u8ba2\u9605\u5730\u5740", new Object[0]),
                            profile.address, null, new ProfileFieldAction(profile, tvActivity, 3), 28);
                }
                return Unit.INSTANCE;
            case 4:
                TvActivity.showInputDialog(tvActivity, Localizer.format("\u8282\u76ee\u5355\u5730\u5740", new Object[0]), profile.epgUrl,
                        null, new ProfileFieldEditor(profile, 13), 28);
                return Unit.INSTANCE;
            case 5:
                TvActivity.showInputDialog(tvActivity, "User-Agent", profile.userAgent, null,
                        new ProfileFieldEditor(profile, 15), 28);
                return Unit.INSTANCE;
            case 6:
                TvActivity.showInputDialog(tvActivity, "Referer", profile.referer, null,
                        new ProfileFieldEditor(profile, 12), 28);
                return Unit.INSTANCE;
            case 7:
                // Unlike the other dialogs, this one passes a hint text as its fourth argument and
                // 16 instead of 28 as the last.
                TvActivity.showInputDialog(tvActivity, Localizer.format("\u5176\u4ed6\u8bf7\u6c42\u5934", new Object[0]), profile.headers,
                        Localizer.format("\u6bcf\u884c \u952e=\u503c \u6216 \u952e: \u503c\nOrigin=https://example.com\nCookie: a=1",
                                new Object[0]),
                        new ProfileFieldAction(profile, tvActivity, 2), 16);
                return Unit.INSTANCE;
            case 8:
                tvActivity.openScreen("catchupRules", profile.id);
                return Unit.INSTANCE;
            case 9:
                // Kinds 9 and 11 open the same screen, as do kinds 10 and 12.
                tvActivity.openScreen("groupOrder", profile.id);
                return Unit.INSTANCE;
            case 10:
                tvActivity.openScreen("groups", profile.id);
                return Unit.INSTANCE;
            case 11:
                tvActivity.openScreen("groupOrder", profile.id);
                return Unit.INSTANCE;
            case 12:
                tvActivity.openScreen("groups", profile.id);
                return Unit.INSTANCE;
            case 13:
                // The refresh is started before the toast that names the profile is shown.
                ChannelStore.refresh(ChannelStore.INSTANCE, profile.id, null, 10);
                tvActivity.showToast(Localizer.format("\u6b63\u5728\u66f4\u65b0\u300c{0}\u300d\u2026", new Object[]{profile.name}),
                        2200L);
                return Unit.INSTANCE;
            case 14:
                // Deletion waits for confirmation; the kind 15 action passed here runs it.
                tvActivity.showConfirmDialog(Localizer.format("\u5220\u9664\u300c{0}\u300d\uff1f", new Object[]{profile.name}),
                        new UiAction(profile, tvActivity, 15));
                return Unit.INSTANCE;
            default:
                // The profile is removed before save so the stored state no longer holds it.
                ChannelStore channelStore = ChannelStore.INSTANCE;
                ChannelStore.removeProfile(profile.id);
                channelStore.save();
                // leave the profile screen that was just deleted
                ArrayList screenStack = tvActivity.screenStack;
                // Drops the top screen; the stack must not be empty here, or remove(-1) throws
                // IndexOutOfBoundsException.
                screenStack.remove(screenStack.size() - 1);
                tvActivity.refreshScreen();
                return Unit.INSTANCE;
        }
    }
}

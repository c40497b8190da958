/*
 * Reacts to the source-settings controls in TvActivity for one Profile, with mode choosing among
 * an enable switch, a new list position, an edited option string, an edited address, and the end
 * of an import. Each branch changes ChannelStore first and then updates the activity through
 * toasts, focus and panel refreshes. Mode 1 and the default branch both search history2 from the
 * end for the newest page keyed source and set its focusIndex to the profile's current position,
 * so focus follows a source that was moved or added.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.ListIterator;

public final class SourceCallback implements Callback {
    public final int mode;

    public final TvActivity activity;

    public final Profile profile;

    public SourceCallback(Profile profile, TvActivity tvActivity, int i) {
        this.mode = i;
        this.profile = profile;
        this.activity = tvActivity;
    }

    /**
     * Fills the same fields as the other constructor, with the first two parameters swapped.
     */
    public SourceCallback(TvActivity tvActivity, Profile profile, int i) {
        this.mode = i;
        this.activity = tvActivity;
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Object lock = TvActivity.lock;
                // Read before setProfileEnabled, so the check below tests the value from before
                // this change.
                int count = Native.getCounter();
                ChannelStore channelStore = ChannelStore.INSTANCE;
                MediaUtil enabled = channelStore.setProfileEnabled(this.profile.id, booleanValue);
                // The store's answer picks the reaction: a NamedContext opens the URL dialog for
                // its name, KeepOneEnabled shows a toast, and otherwise turning a source on while
                // the counter was 0 or 1 loads the active profile and announces its name.
                if (enabled instanceof NamedContext) {
                    this.activity.showUrlDialog(((NamedContext) enabled).name);
                } else if (enabled.equals(KeepOneEnabled.INSTANCE)) {
                    this.activity.showToast(Localizer.format("\u81f3\u5c11\u542f\u7528\u4e00\u4e2a\u64ad\u653e\u6e90", new Object[0]), 2200L);
                } else if (count <= 1 && booleanValue) {
                    channelStore.loadActiveProfile();
                    this.activity.showToast(Localizer.format("\u5df2\u5207\u6362\u5230\u300c{0}\u300d", new Object[]{this.profile.name}), 2200L);
                }
                // Runs after every outcome, so the list always redraws with focus kept.
                this.activity.saveFocusAndRefresh();
                return Unit.INSTANCE;
            }
            case 1: {
                int intValue = ((Integer) obj).intValue();
                Object lock = TvActivity.lock;
                ChannelStore channelStore2 = ChannelStore.INSTANCE;
                String str = this.profile.id;
                // The move happens before the search, so indexOfSource returns the source's new
                // place.
                ChannelStore.moveChannel(str, intValue);
                ArrayList list = this.activity.history2;
                // Walks history2 backwards to find the newest entry keyed source; if there is
                // none, nothing is refocused.
                ListIterator listIterator = list.listIterator(list.size());
                Object obj2;
                while (true) {
                    if (!listIterator.hasPrevious()) {
                        obj2 = null;
                        break;
                    }
                    obj2 = listIterator.previous();
                    ChannelInfo channelInfo = (ChannelInfo) obj2;
                    if (StringUtils3.areEqual(channelInfo.key, "source")) {
                        break;
                    }
                }
                ChannelInfo channelInfo2 = (ChannelInfo) obj2;
                if (channelInfo2 != null) {
                    channelInfo2.focusIndex = TvActivity.indexOfSource(str);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                String str2 = (String) obj;
                Object lock = TvActivity.lock;
                str2.getClass();
                // An empty string skips validation, yet every string, including one that produced
                // a message, still reaches updateProfile below.
                if (str2.length() > 0) {
                    SynchronizedLazy holder = Native.pool;
                    String message = Native.parseRequestOptions(str2).getMessage();
                    if (message != null) {
                        this.activity.showToast(message, 2200L);
                    }
                }
                // CallbackTask2 mode 12 returns the profile copy that carries this string.
                ChannelStore.INSTANCE.updateProfile(this.profile.id, new CallbackTask2(str2, 12));
                return Unit.INSTANCE;
            }
            case 3: {
                String str3 = (String) obj;
                Object lock = TvActivity.lock;
                str3.getClass();
                if (str3.length() > 0) {
                    String str4 = this.profile.address;
                    // Re-imports only when the address is non-empty and differs from the current
                    // one; the copy carries the new address, and ActivityCallback2 mode 14
                    // receives the outcome.
                    if (!str3.equals(str4)) {
                        ChannelStore channelStore4 = ChannelStore.INSTANCE;
                        ChannelStore.importPlaylist(Profile.copy(this.profile, null, str3, false, null, null, null, null, 0L, null, 0, 0, 0, false, false, 0, 0, null, false, null, null, null, false, false, 33554423), null, new ActivityCallback2(this.activity, 14));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Throwable th = (Throwable) obj;
                Unit unit = Unit.INSTANCE;
                // importing is cleared before the lifecycle check, so it resets even when the
                // activity is finishing or destroyed.
                this.activity.importing = false;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return unit;
                }
                // A null Throwable signals success.
                if (th == null) {
                    this.activity.showToast(Localizer.format("\u5df2\u6dfb\u52a0\u300c{0}\u300d", new Object[]{this.profile.name}), 2200L);
                    // Trims the page stack back to the source page before refocusing it;
                    // currentPanel is then cleared so that refreshPanel rebuilds the panel.
                    this.activity.trimPageStackTo("source");
                    ArrayList list2 = this.activity.history2;
                    ListIterator listIterator2 = list2.listIterator(list2.size());
                    Object obj3;
                    while (true) {
                        if (!listIterator2.hasPrevious()) {
                            obj3 = null;
                            break;
                        }
                        obj3 = listIterator2.previous();
                        ChannelInfo channelInfo3 = (ChannelInfo) obj3;
                        if (StringUtils3.areEqual(channelInfo3.key, "source")) {
                            break;
                        }
                    }
                    ChannelInfo channelInfo4 = (ChannelInfo) obj3;
                    if (channelInfo4 != null) {
                        channelInfo4.focusIndex = TvActivity.indexOfSource(this.profile.id);
                    }
                    this.activity.currentPanel = null;
                    this.activity.refreshPanel();
                } else {
                    String message = th.getMessage();
                    // The toast shows the translated exception message, or a fixed localized
                    // fallback when the exception has no message.
                    this.activity.showToast(Localizer.format("\u6dfb\u52a0\u5931\u8d25\uff1a{0}", new Object[]{message != null ? Localizer.translate(message) : Localizer.format("\u65e0\u6cd5\u6253\u5f00\u5217\u8868", new Object[0])}), 2200L);
                    this.activity.saveFocusAndRefresh();
                }
                return unit;
            }
        }
    }
}

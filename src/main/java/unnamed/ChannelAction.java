/*
 * Runs one per-channel menu action on a TvActivity, chosen by kind. Kinds 0 and 1 move the channel
 * by +1 or -1, and 2 and 3 change its EPG binding. Kind 4 hides it, 5 starts multi-select with it,
 * 6 and 9 take a snapshot, 7 edits its request headers, and 8 and 10 confirm and delete it. Kind
 * 11 refreshes the browse panel, and any other kind plays it. Kinds 6 and 8 build a follow-up
 * ChannelAction of kind 9 or 10. The kind numbers must stay in step with these constructor calls.
 * Every branch returns Unit.INSTANCE.
 */
package unnamed;

import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class ChannelAction implements Task2 {
    public final int kind;
    public final TvActivity activity;
    public final Channel2 channel;

    /**
     * Same fields as the other constructor, with the channel passed first.
     */
    public ChannelAction(Channel2 target, TvActivity activity, int kind) {
        this.kind = kind;
        this.channel = target;
        this.activity = activity;
    }

    @Override // unnamed.Task2
    public final Object invoke() {
        int kind = this.kind;
        TvActivity activity = this.activity;
        Channel2 channel = this.channel;
        switch (kind) {
            case 0:
                activity.moveChannel(channel, 1);
                return Unit.INSTANCE;
            case 1:
                activity.moveChannel(channel, -1);
                return Unit.INSTANCE;
            case 2:
                // Kinds 2 and 3 differ only in the second binding argument: null here, an empty
                // string in kind 3.
                ChannelStore.setEpgBinding(channel, null, "");
                TvActivity.showToast(activity, Strings.format("\u5df2\u6062\u590d\u81ea\u52a8", new Object[0]));
                return Unit.INSTANCE;
            case 3:
                ChannelStore.setEpgBinding(channel, "", "");
                TvActivity.showToast(activity, Strings.format("\u5df2\u8bbe\u4e3a\u4e0d\u663e\u793a\u8282\u76ee\u5355", new Object[0]));
                return Unit.INSTANCE;
            case 4: {
                activity.dismissMenus();
                List channels = Utils.toList(channel);
                // An empty list skips both the hiding and the toast.
                if (!channels.isEmpty()) {
                    ChannelStore.hideChannels(channels);
                    // Count channels with distinct names
                    HashSet names = new HashSet<>();
                    ArrayList distinct = new ArrayList<>();
                    Iterator iterator = channels.iterator();
                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        if (names.add(((Channel2) item).name)) {
                            distinct.add(item);
                        }
                    }
                    // The single-name toast is used only when exactly one distinct name remains.
                    // For example, two hidden channels both named X count as 1, so the toast names
                    // X, taken from the first list entry.
                    int size = distinct.size();
                    activity.showToast(size == 1
                            ? Localizer.format("\u5df2\u9690\u85cf\u300c{0}\u300d\uff0c\u53ef\u5728\u8bbe\u7f6e\u4e2d\u6062\u590d",
                            new Object[]{((Channel2) channels.get(0)).name})
                            : Localizer.format("\u5df2\u9690\u85cf {0} \u4e2a\u9891\u9053\uff0c\u53ef\u5728\u8bbe\u7f6e\u4e2d\u6062\u590d",
                            new Object[]{Integer.valueOf(size)}), 2200L);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                activity.dismissMenus();
                // Selection mode records the playlist version at entry and starts with exactly
                // this channel selected, because the selection is cleared before the toggle.
                activity.selectMode = true;
                activity.selectVersion = ChannelStore.playlistVersion;
                ChannelRegistry selection = activity.selection;
                selection.clear();
                selection.toggleChannel(channel);
                ChannelGrid rows = activity.chRows;
                if (rows == null) {
                    // chRows must already be set; throwUninitialized reports the missing field and
                    // this branch never continues.
                    StringUtils3.throwUninitialized("chRows");
                    throw null;
                }
                rows.setChecked(new ActivityCallback2(activity, 4));
                activity.refreshUi();
                return Unit.INSTANCE;
            }
            case 6: {
                ChannelAction next = new ChannelAction(activity, channel, 9);
                PlaybackController host = activity.host;
                if (host == null) {
                    StringUtils3.throwUninitialized("host");
                    throw null;
                }
                // If the channel isn't the host's current one, the kind-9 snapshot runs at once.
                // Otherwise it is wrapped in a ChannelCallback. With no active session, that
                // callback gets a null result immediately. With a session, the status is set and
                // the callback goes to notifyResult with code 384.
                if (!StringUtils3.areEqual(host.getChannel(), channel)) {
                    next.get();
                } else {
                    PlaybackController currentHost = activity.host;
                    if (currentHost == null) {
                        StringUtils3.throwUninitialized("host");
                        throw null;
                    }
                    ChannelCallback callback = new ChannelCallback(channel, next, 4);
                    PlaybackCallback session = currentHost.activeSession;
                    if (session == null) {
                        callback.onResult(null);
                    } else {
                        currentHost.setStatus("\u5f00\u59cb");
                        session.notifyResult(384, new DeferredCall(currentHost, callback, 19));
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                String title = Localizer.format("\u9891\u9053\u8bf7\u6c42\u5934 \u00b7 {0}", new Object[]{channel.name});
                String headers = ChannelStore.headersText(channel);
                String hint = Localizer.format("\u6bcf\u884c \u952e=\u503c \u6216 \u952e: \u503c\nuser-agent=Mozilla/5.0\nreferer=https://example.com/",
                        new Object[0]);
                TvActivity owner = this.activity;
                // The channel's current header text prefills the dialog. The entered text goes to
                // a ChannelHeaderInput built for this channel and activity.
                TvActivity.showInputDialog(owner, title, headers, hint, new ChannelHeaderInput(channel, owner), 16);
                return Unit.INSTANCE;
            }
            case 8:
                // Deletion happens only through the confirm dialog's kind-10 action, which removes
                // the channel and then closes the menus.
                activity.showConfirmDialog(Strings.format("\u5220\u9664\u300c{0}\u300d\uff1f", new Object[]{channel.name}), new ChannelAction(channel, activity, 10));
                return Unit.INSTANCE;
            case 9: {
                String error = SnapshotManager.capture(channel, new SnapshotToast(activity, channel));
                // A null return from capture shows a formatted toast naming the channel; a
                // non-null one is shown as the toast text.
                activity.showToast(error == null ? Strings.format("\u6b63\u5728\u622a\u300c{0}\u300d\u2026", new Object[]{channel.name}) : error, 2200L);
                return Unit.INSTANCE;
            }
            case 10:
                ChannelStore.removeChannel(channel);
                activity.dismissMenus();
                return Unit.INSTANCE;
            case 11:
                if (activity.viewMode == BrowseMode.BROWSE) {
                    BrowseTab panel = activity.tab;
                    // && binds tighter than ||, so the dateTab check applies only to VIDEO. The
                    // panel is reset and redrawn only in browse mode when the focused channel is
                    // this one.
                    if ((panel == BrowseTab.PROGS || panel == BrowseTab.DATES || panel == BrowseTab.VIDEO && activity.dateTab != BrowseTab.CHANNELS)
                            && StringUtils3.areEqual(activity.focusedChannel(), channel)) {
                        activity.resetPanel();
                        activity.renderRows();
                        activity.refreshUi();
                    }
                }
                return Unit.INSTANCE;
            // Any kind outside 0 to 11 plays the channel, first cancelling a pending preview job
            // and closing open menus.
            default: {
                TvActivity owner = this.activity;
                Cancelable job = (Cancelable) owner.previewJob;
                if (job != null) {
                    job.cancel();
                }
                if (!owner.openMenus.isEmpty()) {
                    owner.dismissMenus();
                }
                Channel2 target = this.channel;
                // The channel's position from indexOf is passed along with it; the other arguments
                // are fixed.
                TvActivity.playChannelWithDefaults(owner, target, owner.indexOf(target), true, null, null, null, 120);
                return Unit.INSTANCE;
            }
        }
    }

    public ChannelAction(TvActivity activity, Channel2 target, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.channel = target;
    }

    /**
     * Lets case 6 run the follow-up action without going through the Task2 interface.
     */
    public final Object get() {
        return invoke();
    }
}

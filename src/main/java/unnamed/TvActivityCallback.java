/*
 * Reacts to one result for a TvActivity and a string, with index choosing the reaction. The
 * reactions are: toggling an info item and saving the set; storing text checked by
 * Native.describeBadLines in the channel profile; storing a source list for catch-up; exporting a
 * backup once access is granted; or handling the outcome of creating a source. Every branch
 * returns Unit. The two constructors differ only in argument order.
 */
package unnamed;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public final class TvActivityCallback implements Callback {
    public final int index;
    public final TvActivity activity;
    public final String channel;

    public TvActivityCallback(TvActivity v, String str, int i) {
        this.index = i;
        this.activity = v;
        this.channel = str;
    }

    public TvActivityCallback(String str, TvActivity v, int i) {
        this.index = i;
        this.channel = str;
        this.activity = v;
    }

    /** invoke with the text typed in an input dialog. */
    public final Object onInput(String text) {
        return invoke(text);
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        String channel = this.channel;
        TvActivity activity = this.activity;
        switch (index) {
            case 0: {
                // The returned set is stored back on the activity, then saved under tvStatsShow as
                // a comma-joined string, e.g. {"fps", "bitrate"} gives "fps,bitrate" in the set's
                // iteration order; apply writes asynchronously.
                boolean selected = ((Boolean) p1).booleanValue();
                Set set = activity.enabledInfoItems;
                if (selected) {
                    set = UiUtils.plusElement(set, channel);
                } else {
                    set = UiUtils.minusElement(set, channel);
                }
                activity.enabledInfoItems = set;
                AppSettings.getPreferences().edit().putString("tvStatsShow", ListUtils.joinToString(activity.enabledInfoItems, ",", null, null, null, 62)).apply();
                if (activity.hasFocus && activity.viewMode == BrowseMode.FULL) {
                    activity.updateInfoPanel();
                }
                return unit;
            }
            case 1: {
                String message2 = (String) p1;
                // A null result means there is nothing to warn about; the profile update and
                // refresh run either way.
                String translated = Native.describeBadLines(message2);
                if (translated != null) {
                    activity.showToast(translated, 2200L);
                }
                ChannelStore.INSTANCE.updateProfile(channel, new CallbackTask2(message2, 10));
                activity.saveFocusAndRefresh();
                return unit;
            }
            case 2: {
                List sources = (List) p1;
                ChannelStore.INSTANCE.updateProfile(channel, new EpgTaskDispatcher(3, sources));
                // The toast says setup is done and past programmes can now be played back.
                activity.showToast(Strings.format("已设好，过去的节目可以回看了", new Object[0]), 2200L);
                activity.refreshPlaying();
                return unit;
            }
            case 3: {
                boolean granted = ((Boolean) p1).booleanValue();
                // Denied access only shows the local-network message through Strings.translate;
                // granted access starts the backup export.
                if (!granted) {
                    activity.showToast(Strings.translate("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"), 2200L);
                } else {
                    activity.exportBackup(new CallbackTask2(channel, 16));
                }
                return unit;
            }
            default: {
                Throwable e = (Throwable) p1;
                // A finishing or destroyed activity gets no toast or navigation.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // A null error means success. The toast names the new entry and invites adding
                    // channels, the page stack is cut back to source, and that page's focus moves
                    // to the active source. The active source's profile panel then opens when
                    // there is one; otherwise the view is just refreshed.
                    if (e == null) {
                        activity.showToast(Strings.format("已新建「{0}」，在这里添加频道", new Object[]{channel}), 2200L);
                        activity.trimPageStackTo("source");
                        ArrayList history = activity.history2;
                        ListIterator iterator = history.listIterator(history.size());
                        Object found;
                        // Find the most recent "source" page on the stack
                        do {
                            if (!iterator.hasPrevious()) {
                                found = null;
                                break;
                            }
                            found = iterator.previous();
                        } while (!StringUtils3.areEqual(((ChannelInfo) found).key, "source"));
                        ChannelInfo channelInfo = (ChannelInfo) found;
                        if (channelInfo != null) {
                            channelInfo.focusIndex = TvActivity.indexOfSource(ChannelStore.activeSourceId);
                        }
                        String activeSourceId = ChannelStore.activeSourceId;
                        if (activeSourceId != null) {
                            activity.pushPanelEntry("profile", activeSourceId);
                            return unit;
                        }
                        activity.saveFocusAndRefresh();
                        return unit;
                    }
                    // An error shows its message passed through Strings.translate, or an
                    // unknown-error text when the message is null.
                    String message = e.getMessage();
                    activity.showToast(message != null ? Strings.translate(message) : Strings.format("未知错误", new Object[0]), 2200L);
                }
                return unit;
            }
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.Intent;

import io.dalvitor.ManualChannelActivity;

import java.util.List;

/**
 * A big channel list opened from its native store (ChannelListCache.load): its groups, channel
 * ids, guide urls, the store and its generation; and the page's moves to other screens.
 */
public final class Navigation {
    public final List groups;
    public final List ids;
    public final List epg;
    public final Cache store;
    public final long gen;

    public Navigation(List groups, List ids, List epg, Cache store, long gen) {
        this.groups = groups;
        this.ids = ids;
        this.epg = epg;
        this.store = store;
        this.gen = gen;
    }

    /**
     * Opens the manual channel form: editing channel when it is given, else adding one; source
     * names the profile the page shows.
     */
    public static void openManualChannel(Activity activity, Channel2 channel, String source) {
        Intent intent = new Intent(activity, ManualChannelActivity.class);
        if (channel != null) {
            intent.putExtra("url", channel.url).putExtra("name", channel.name).putExtra("group", channel.group).putExtra("extra", channel.extra);
        }
        if (source != null) {
            intent.putExtra("to", source);
        }
        activity.startActivity(intent);
    }

    /** Tells why the switch to another profile was refused, when there is a reason. */
    public static void showSwitchFailure(Activity activity, String reason) {
        if (reason != null && !activity.isFinishing() && !activity.isDestroyed()) {
            UiUtils.showMessage(activity, reason);
        }
    }
}

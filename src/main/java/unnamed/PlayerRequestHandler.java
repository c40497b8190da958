/*
 * Three-argument callback for a PlayerActivity; the first argument is always a Channel2 and the
 * other two depend on kind. Kind 0 takes a Callback and a Task2 and returns an ObjectPair from
 * MediaUtil.selectAvMix. It returns null when the avMix preference is off or the mini player shows
 * a secondary pane. Any other kind takes an int and a boolean, asks the activity's
 * PlaybackController to start a mix, then either updates the seek bar or flashes a message.
 */
package unnamed;

import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class PlayerRequestHandler implements CountsCallback {
    public final int kind;
    public final PlayerActivity activity;

    public PlayerRequestHandler(final PlayerActivity playerActivity, final int n) {
        this.kind = n;
        this.activity = playerActivity;
    }

    @Override
    public final Object apply(final Object o, final Object o2, final Object o3) {
        final int kind = this.kind;
        boolean avMix = true;
        ObjectPair result = null;
        final Channel2 channel2 = (Channel2)o;
        switch (kind) {
            default: {
                final int intValue = (int)o2;
                final boolean booleanValue = (boolean)o3;
                final WeakReference<PlayerActivity> activityRef = PlayerActivity.activityRef;
                channel2.getClass();
                final PlayerActivity activity = this.activity;
                final PlaybackController playerHost = activity.playerHost;
                // Without a playerHost, the code reaches throwUninitialized with "host" instead of
                // returning.
                if (playerHost != null) {
                    final Set streamProtocols = PlaybackController.streamProtocols;
                    // A null result leads to a seek bar update, a non-empty string is flashed for
                    // 1600 ms, and an empty string does nothing.
                    final String startAvMix = playerHost.startAvMix(channel2, intValue, booleanValue, false);
                    if (startAvMix == null) {
                        final PlaybackController playerHost2 = activity.playerHost;
                        if (playerHost2 != null) {
                            // showSeekBar gets false only when the boolean is false and the int is
                            // 0: (0, false) gives false, while (0, true) or (3, false) give true.
                            if (!booleanValue && intValue == 0) {
                                avMix = false;
                            }
                            playerHost2.showSeekBar(avMix);
                        }
                        else {
                            StringUtils3.throwUninitialized("host");
                            throw null;
                        }
                    }
                    else if (startAvMix.length() > 0) {
                        UiUtils.showFlashMessage(activity, startAvMix, 1600L, null, null);
                    }
                    return Unit.INSTANCE;
                }
                StringUtils3.throwUninitialized("host");
                throw null;
            }
            case 0: {
                final Callback callback = (Callback)o2;
                final Task2 task2 = (Task2)o3;
                final WeakReference<PlayerActivity> activityRef = PlayerActivity.activityRef;
                channel2.getClass();
                final SynchronizedLazy preferencesHolder = AppSettings.preferencesHolder;
                if (AppSettings.getPreferences().getBoolean("avMix", false)) {
                    final SplitScreenController miniPlayer = this.activity.miniPlayer;
                    // A null mini player counts as having no secondary pane.
                    if (miniPlayer == null || !miniPlayer.hasSecondaryPane()) {
                        result = MediaUtil.selectAvMix(channel2, callback, task2);
                    }
                }
                return result;
            }
        }
    }
}

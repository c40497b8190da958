/*
 * Acts as a one-argument callback whose behaviour is fixed by kind at construction and bound to
 * one activity. Kind 0 takes a channel and tries to open it as a second picture beside the one
 * playing in a PlayerActivity, returning a message string when it refuses and null on success.
 * Kind 1 takes a permission result for a SendToTvActivity and either shows an error with a retry
 * action or starts background work. Any other kind stores the TV autostart preference and may
 * request the overlay permission. Casts of the activity and the argument assume the caller pairs
 * kind with the matching types.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

import io.dalvitor.App;
import io.dalvitor.PlayerActivity;
import io.dalvitor.SendToTvActivity;
import io.dalvitor.TvActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class ActivityCallback implements Callback {
    /**
     * Selects the branch in invoke: 0 for split-screen, 1 for send-to-TV, anything else for the
     * autostart setting.
     */
    public final int kind;
    public final Activity activity;
    /**
     * Used differently per branch: as the split-screen controller's muted flag, as an argument to
     * the send-to-TV task, and in the autostart branch as a switch that suppresses the overlay
     * permission request.
     */
    public final boolean autostart;

    /**
     * Parameter order is activity, then the autostart flag, then kind.
     */
    public ActivityCallback(Activity activity, boolean z, int i) {
        this.kind = i;
        this.activity = activity;
        this.autostart = z;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        boolean z = this.autostart;
        Activity activity = this.activity;
        switch (i) {
            case 0: {
                PlayerActivity playerActivity = (PlayerActivity) activity;
                Channel2 channel = (Channel2) obj;
                WeakReference weakReference = PlayerActivity.activityRef;
                // getClass on each argument acts as a null check: a null channel or activity fails
                // here with NullPointerException before any state changes.
                channel.getClass();
                playerActivity.getClass();
                ChannelStore channelStore = ChannelStore.INSTANCE;
                // The URL actually played comes from ChannelStore.pickChannel, so all comparisons
                // below use that URL rather than the channel passed in.
                String newUrl = ChannelStore.pickChannel(channel).url;
                Channel2 currentChannel = playerActivity.current;
                String str = null;
                // current, host and frame are checked on every read; when one is null,
                // throwUninitialized aborts with that field's name.
                if (currentChannel == null) {
                    StringUtils3.throwUninitialized("current");
                    throw null;
                }
                // First refusal: the chosen URL equals the one already on screen, so the message
                // is returned and nothing else is touched.
                if (StringUtils3.areEqual(currentChannel.url, newUrl)) {
                    str = Localizer.format("这个频道已在播放", new Object[0]);
                } else {
                    Channel2 channel2 = playerActivity.current;
                    if (channel2 == null) {
                        StringUtils3.throwUninitialized("current");
                        throw null;
                    }
                    String currentUrl = channel2.url;
                    newUrl.getClass();
                    HashMap hashMap = UrlRefTracker.refCounts;
                    String newKey = UrlRefTracker.normalizeUrlKey(newUrl);
                    boolean sameServer;
                    String currentKey;
                    // Second refusal applies only when the new URL normalizes to a key the
                    // registry marks restricted and the current URL normalizes to the same key; a
                    // null key on either side, or an unrestricted key, gives false.
                    if (newKey != null && SingleConnectionRegistry.isRestricted(newKey) && currentUrl != null
                            && (currentKey = UrlRefTracker.normalizeUrlKey(currentUrl)) != null) {
                        sameServer = newKey.equals(currentKey);
                    } else {
                        sameServer = false;
                    }
                    if (sameServer) {
                        str = Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]);
                    } else {
                        PlaybackController playbackController = playerActivity.playerHost;
                        if (playbackController == null) {
                            StringUtils3.throwUninitialized("host");
                            throw null;
                        }
                        // Before the second pane is built, any active mix is released with a
                        // restore message, and catch-up playback is reopened live with a 1600 ms
                        // notice.
                        if (playbackController.getMix() != null) {
                            PlaybackController playbackController2 = playerActivity.playerHost;
                            if (playbackController2 == null) {
                                StringUtils3.throwUninitialized("host");
                                throw null;
                            }
                            PlaybackController.releaseMixer(playbackController2, Localizer.format("已恢复原声", new Object[0]), 2);
                        }
                        PlaybackController playbackController3 = playerActivity.playerHost;
                        if (playbackController3 == null) {
                            StringUtils3.throwUninitialized("host");
                            throw null;
                        }
                        if (playbackController3.getInCatchup()) {
                            PlaybackController playbackController4 = playerActivity.playerHost;
                            if (playbackController4 == null) {
                                StringUtils3.throwUninitialized("host");
                                throw null;
                            }
                            Channel2 channel3 = playbackController4.currentChannel;
                            // If the host has no current channel the live reopen is skipped, but
                            // the notice is still shown.
                            if (channel3 != null) {
                                playbackController4.openChannel(channel3, false, null);
                            }
                            UiUtils.showFlashMessage(playerActivity, Localizer.format("已切回直播", new Object[0]), 1600L, null, null);
                        }
                        // The holder is filled only after the controller exists, so the
                        // ActivityHost handed to the controller can reach the controller through
                        // it later.
                        ResultHolder resultHolder = new ResultHolder();
                        PlayerFrame frame = playerActivity.frame;
                        if (frame == null) {
                            StringUtils3.throwUninitialized("frame");
                            throw null;
                        }
                        PlaybackController playbackController5 = playerActivity.playerHost;
                        if (playbackController5 == null) {
                            StringUtils3.throwUninitialized("host");
                            throw null;
                        }
                        ActivityHost activityHost = new ActivityHost(resultHolder, playerActivity, 19);
                        SplitScreenController splitScreenController = new SplitScreenController(playerActivity, frame, playbackController5, activityHost);
                        resultHolder.value = splitScreenController;
                        int insetLeft = playerActivity.marginLeft;
                        int insetTop = playerActivity.marginTop;
                        int insetRight = playerActivity.marginRight;
                        int insetBottom = playerActivity.marginBottom;
                        // The activity's four margins go into zOrder, yOffset, focusIndex and
                        // pendingRequest, in left, top, right, bottom order.
                        splitScreenController.zOrder = insetLeft;
                        splitScreenController.yOffset = insetTop;
                        splitScreenController.focusIndex = insetRight;
                        splitScreenController.pendingRequest = insetBottom;
                        String channelUrl = ChannelStore.pickChannel(channel).url;
                        PlaybackController mainPlayer = splitScreenController.mainPlayer;
                        Channel2 channel4 = mainPlayer.getChannel();
                        String result;
                        // Both refusals are repeated against the main player's own channel, which
                        // may be null; then null is compared and the server check is skipped.
                        if (StringUtils3.areEqual(channel4 != null ? channel4.url : null, channelUrl)) {
                            result = Localizer.format("这个频道已在播放", new Object[0]);
                        } else {
                            Channel2 channel5 = mainPlayer.getChannel();
                            String playingUrl;
                            if (channel5 != null) {
                                playingUrl = channel5.url;
                            } else {
                                playingUrl = null;
                            }
                            channelUrl.getClass();
                            String channelKey = UrlRefTracker.normalizeUrlKey(channelUrl);
                            boolean sameServer2;
                            String playingKey;
                            if (channelKey != null && SingleConnectionRegistry.isRestricted(channelKey) && playingUrl != null
                                    && (playingKey = UrlRefTracker.normalizeUrlKey(playingUrl)) != null) {
                                sameServer2 = channelKey.equals(playingKey);
                            } else {
                                sameServer2 = false;
                            }
                            if (sameServer2) {
                                result = Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]);
                            } else {
                                // Reaching here commits the split: no pane is selected (-1), mode
                                // is 0, nothing is attached, the idle timeout is 15000 ms, and the
                                // main player is the audible one.
                                splitScreenController.muted = z;
                                splitScreenController.pendingResult = null;
                                splitScreenController.mode = 0;
                                splitScreenController.selectedPane = -1;
                                splitScreenController.attached = false;
                                splitScreenController.fullscreen = false;
                                splitScreenController.enabled = false;
                                splitScreenController.idleTimeout = 15000L;
                                splitScreenController.audibleOwner = mainPlayer;
                                PlayerOverlay playerOverlay = splitScreenController.pane = new PlayerOverlay(splitScreenController, channel);
                                mainPlayer.setMultiviewActive(true);
                                mainPlayer.setAudible(true);
                                mainPlayer.setThin(false);
                                mainPlayer.setResync(true);
                                // The main player gets multiview, audio and resync turned on and
                                // thin turned off, plus a disconnect handler bound to mainDropped.
                                mainPlayer.setOnDisconnect(new DispatchTask2(0, splitScreenController, SplitScreenController.class, "mainDropped", "mainDropped()V", 1));
                                // focusListener is a static field on StreamCopier, so this
                                // replaces any listener registered earlier.
                                StreamCopier.focusListener = new AdapterCallback(1, splitScreenController, SplitScreenController.class, "focusChanged", "focusChanged(Z)V", 2);
                                splitScreenController.attachPane(playerOverlay);
                                splitScreenController.setDualActive(true);
                                splitScreenController.viewContext.updateLayout();
                                splitScreenController.showChannelName(0);
                                // null here tells the code below that setup succeeded.
                                result = null;
                            }
                        }
                        if (result != null) {
                            str = result;
                        } else {
                            Object value = resultHolder.value;
                            if (value == null) {
                                StringUtils3.throwUninitialized("m");
                                throw null;
                            }
                            // The controller becomes the activity's miniPlayer, the current
                            // configuration is reapplied, and only then does the activity enter
                            // picture-in-picture.
                            playerActivity.miniPlayer = (SplitScreenController) value;
                            Configuration configuration = playerActivity.getResources().getConfiguration();
                            configuration.getClass();
                            playerActivity.applyConfiguration(configuration);
                            playerActivity.enterPip();
                        }
                    }
                }
                // null tells the caller the second pane opened; any other value is a message to
                // show.
                return str;
            }
            case 1: {
                SendToTvActivity sendToTvActivity = (SendToTvActivity) activity;
                boolean booleanValue = (Boolean) obj;
                int requestCode = SendToTvActivity.REQUEST_CODE;
                Unit unit = Unit.INSTANCE;
                // false means the local-network permission was refused: an error dialog with a
                // retry action is shown and no work starts.
                if (!booleanValue) {
                    sendToTvActivity.showMessage(Localizer.format("连不上电视", new Object[0]), Localizer.translate("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」"), sendToTvActivity.retryAction());
                } else {
                    // With permission, the send work is handed to the shared executor with
                    // autostart passed along.
                    App.executor.execute(new ActivityTask(sendToTvActivity, z, 4));
                }
                return unit;
            }
            default: {
                TvActivity tvActivity = (TvActivity) activity;
                boolean booleanValue2 = (Boolean) obj;
                Object lock = TvActivity.lock;
                SynchronizedLazy prefsHolder = AppSettings.preferencesHolder;
                // The preference is written first for either value; the overlay request follows
                // only when turning it on while autostart is false.
                CommonUtils.putBoolean("tvAutostart", booleanValue2);
                if (booleanValue2 && !z) {
                    tvActivity.requestOverlayPermission();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

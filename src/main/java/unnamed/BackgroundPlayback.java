/*
 * Keeps background audio playback in step with the system through shared static state: one
 * MediaSession, a foreground notification, wake and Wi-Fi locks, artwork and a programme title.
 * updatePlayback is the entry point for changes. It records the item and play state, starts
 * artwork loading, refreshes the programme title, sets the locks and the pause timeout, publishes
 * a PlaybackState and then calls updateMetadata. updateMetadata sets the session metadata and,
 * while in the foreground, reposts the notification that buildNotification builds. updatePlayback,
 * updateMetadata and buildNotification do nothing until mediaSession is set, and release undoes it
 * all and clears the fields.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.PlaybackService;

public abstract class BackgroundPlayback {
    public static Context appContext;
    public static PlaybackController player;
    public static MediaSession mediaSession;
    /**
     * While true, metadata updates repost the notification and playing holds the locks; release
     * clears it.
     */
    public static boolean inForeground;
    public static Channel2 currentItem;
    public static boolean playing;
    public static String programTitle;
    public static Bitmap artwork;
    /**
     * Handle of the pending ImageCache load for artworkUrl, cancelled with the same size 256 and
     * URL when the item changes or playback is released.
     */
    public static Object artworkRequest;
    public static PowerManager.WakeLock wakeLock;
    public static WifiManager.WifiLock wifiLock;
    public static UpdateReceiver noisyReceiver;
    public static boolean serviceStarted;
    /**
     * Logo URL of the current item, or empty when logos are hidden; kept so a pending request can
     * be cancelled by its URL.
     */
    public static String artworkUrl = "";
    /**
     * Posted 600000 ms (ten minutes) after a pause while in the foreground; every play-state
     * change removes it first.
     */
    public static final ActionTask4 pauseTimeoutTask = new ActionTask4(2);
    /**
     * Reposted by refreshProgramTitle to run about a second after the current programme's stop
     * time.
     */
    public static final ActionTask4 programUpdateTask = new ActionTask4(3);
    public static final SessionCallback sessionCallback = new SessionCallback();

    /**
     * Stops the service, unregisters the noisy receiver, stops and deactivates the session,
     * releases the locks, removes both pending tasks and nulls the playback fields. It returns at
     * once when not in the foreground and no player is set, so a second call does nothing.
     */
    public static void release() {
        if (!inForeground && player == null) return;
        Context context = appContext;
        inForeground = false;
        if (context != null) {
            if (serviceStarted) {
                try {
                    context.stopService(new Intent(context, PlaybackService.class));
                } catch (Throwable ignored) {
                }
            }
            if (noisyReceiver != null) {
                try {
                    context.unregisterReceiver(noisyReceiver);
                } catch (Throwable ignored2) {
                }
            }
        }
        noisyReceiver = null;

        if (mediaSession != null) {
            // Detaching the callback first stops transport controls from reaching a session that
            // is being torn down.
            mediaSession.setCallback(null);
            if (mediaSession.isActive()) {
                // Controllers see a stopped state before the session goes inactive; position -1
                // means unknown.
                mediaSession.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_STOPPED, -1L, 0.0f).build());
                mediaSession.setActive(false);
            }
        }

        if (DebugLog.verboseEnabled) DebugLog.log("后台播放：结束");
        updateWakeLocks(false);
        App.mainHandler.removeCallbacks(pauseTimeoutTask);
        App.mainHandler.removeCallbacks(programUpdateTask);

        // Cancelled with the same 256 size and URL the request was made with.
        if (artworkRequest != null) ImageCache.cancelLoad(256, artworkRequest, artworkUrl);
        artworkRequest = null;
        player = null;
        mediaSession = null;
        currentItem = null;
        artwork = null;
        programTitle = null;
    }

    /**
     * Creates the low-importance "playback" channel with badges off; later calls return early once
     * it exists.
     */
    public static void createNotificationChannel(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager.getNotificationChannel("playback") != null) return;
        NotificationChannel channel = new NotificationChannel("playback", Localizer.format("后台播放", new Object[0]), NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
    }

    /**
     * With on true, lazily creates a partial wake lock and a high-performance Wi-Fi lock and
     * acquires each one not yet held. With on false, it releases each held lock but keeps the
     * objects for reuse. Without an appContext only the flag is stored.
     */
    public static void updateWakeLocks(boolean on) {
        // The crashBgPlaying value is written only when it differs from
        // CrashReporter.lastCrashFlag, so repeated calls with the same value store nothing.
        if (!StringUtils3.areEqual(CrashReporter.lastCrashFlag, on)) {
            CrashReporter.lastCrashFlag = on;
            CommonUtils.putBoolean("crashBgPlaying", on);
        }
        Context context = appContext;
        if (context != null) {
            if (on) {
                if (wakeLock == null) {
                    PowerManager powerManager = context.getSystemService(PowerManager.class);
                    PowerManager.WakeLock newWakeLock = powerManager != null ? powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DalviTor:bgaudio") : null;
                    // Not reference counted, so one release undoes any number of acquires.
                    if (newWakeLock != null) newWakeLock.setReferenceCounted(false);
                    wakeLock = newWakeLock;
                }
                if (wifiLock == null) {
                    Object lockResult;
                    try {
                        WifiManager wifiManager = context.getSystemService(WifiManager.class);
                        WifiManager.WifiLock newWifiLock = wifiManager != null ? wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "DalviTor:bgaudio") : null;
                        if (newWifiLock != null) newWifiLock.setReferenceCounted(false);
                        lockResult = newWifiLock;
                    } catch (Throwable th) {
                        // A failure to create the Wi-Fi lock leaves wifiLock null, so the next
                        // call with on true tries again.
                        lockResult = new Failure(th);
                    }
                    wifiLock = (WifiManager.WifiLock) (lockResult instanceof Failure ? null : lockResult);
                }
                PowerManager.WakeLock wakeLock2 = wakeLock;
                // Acquire errors are swallowed and playback goes on without the lock.
                if (wakeLock2 != null && !wakeLock2.isHeld()) {
                    try {
                        wakeLock2.acquire();
                    } catch (Throwable ignored) {
                    }
                }
                WifiManager.WifiLock wifiLock2 = wifiLock;
                if (wifiLock2 != null && !wifiLock2.isHeld()) {
                    try {
                        wifiLock2.acquire();
                        return;
                    } catch (Throwable th) {
                        return;
                    }
                }
                return;
            }
            // The lock objects stay in their fields after release so the next on call reuses them.
            PowerManager.WakeLock wakeLock3 = wakeLock;
            if (wakeLock3 != null && wakeLock3.isHeld()) {
                try {
                    wakeLock3.release();
                } catch (Throwable ignored3) {
                }
            }
            WifiManager.WifiLock wifiLock3 = wifiLock;
            if (wifiLock3 != null && wifiLock3.isHeld()) {
                try {
                    wifiLock3.release();
                } catch (Throwable ignored5) {
                }
            }
        }
    }

    /**
     * Returns null unless both a session and a current item exist. Otherwise the notification
     * shows the item name, with the programme title or group below it. It carries previous,
     * play-or-pause and next actions tied to the session's media style, the artwork once loaded,
     * and a tap target that opens the app's launch activity.
     */
    public static Notification buildNotification(Context context) {
        MediaSession session = mediaSession;
        if (session == null) return null;
        Channel2 item = currentItem;
        if (item == null) return null;
        createNotificationChannel(context);
        Notification.Builder builder = new Notification.Builder(context, "playback");
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent the notification gets no content intent further down.
        if (launchIntent != null) launchIntent.addFlags(270532608);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(item.name);
        String title = programTitle;
        // Falls back to the channel group, even when it is empty; updateMetadata drops an
        // empty one.
        if (title == null) title = item.group;
        builder.setContentText(title);
        // Ongoing only while playing, so a paused notification can be swiped away.
        builder.setOngoing(playing);
        builder.setShowWhen(false);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.addAction(createMediaAction(context, R.drawable.ic_skip_previous, Localizer.format("上一个频道", new Object[0]), "io.dalvitor.bg.prev"));
        String string;
        String action;
        int icon;
        // The middle action follows the play state and sends the pause or play action to the
        // service.
        if (playing) {
            string = Localizer.format("暂停", new Object[0]);
            icon = R.drawable.ic_pause;
            action = "io.dalvitor.bg.pause";
        } else {
            string = Localizer.format("继续", new Object[0]);
            icon = R.drawable.ic_play;
            action = "io.dalvitor.bg.play";
        }
        builder.addAction(createMediaAction(context, icon, string, action));
        builder.addAction(createMediaAction(context, R.drawable.ic_skip_next, Localizer.format("下一个频道", new Object[0]), "io.dalvitor.bg.next"));
        // Indexes 0, 1 and 2 are the three actions in the order they were added.
        builder.setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken()).setShowActionsInCompactView(0, 1, 2));
        Bitmap bitmap = artwork;
        if (bitmap != null) builder.setLargeIcon(bitmap);
        if (launchIntent != null) builder.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return builder.build();
    }

    /**
     * Wraps a PendingIntent that starts PlaybackService with the given action. The action string's
     * hashCode is the request code, so each action keeps its own PendingIntent instead of
     * replacing another's.
     */
    public static final Notification.Action createMediaAction(Context context, int i, String str, String str2) {
        Notification.Action build = new Notification.Action.Builder(Icon.createWithResource(context, i), str, PendingIntent.getService(context, str2.hashCode(), new Intent(context, PlaybackService.class).setAction(str2), 201326592)).build();
        return build;
    }

    /**
     * Pushes title, optional artist and art to the session. While in the foreground it then posts
     * a freshly built notification under id 7001, ignoring notify failures.
     */
    public static void updateMetadata() {
        MediaSession session = mediaSession;
        if (session == null) return;
        Channel2 item = currentItem;
        if (item == null) return;
        String title = programTitle;
        // The programme title wins; the group is only the fallback subtitle.
        if (title == null) {
            title = item.group;
            // An empty group counts as no subtitle, so ARTIST is left unset.
            if (title.length() <= 0) title = null;
        }
        // The channel name is the title and the programme or group goes in ARTIST.
        MediaMetadata.Builder putText = new MediaMetadata.Builder().putString("android.media.metadata.TITLE", item.name);
        if (title != null) putText.putString("android.media.metadata.ARTIST", title);
        Bitmap bitmap = artwork;
        if (bitmap != null) putText.putBitmap("android.media.metadata.ART", bitmap);
        session.setMetadata(putText.build());
        if (inForeground) {
            Context context = appContext;
            if (context == null) return;
            Notification notif = buildNotification(context);
            if (notif == null) return;
            try {
                // Reusing id 7001 replaces the notification already posted under that id.
                context.getSystemService(NotificationManager.class).notify(7001, notif);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Looks up now/next data for the current item at the present Unix time in seconds and stores
     * its title in programTitle when non-empty, else null. The pending refresh is removed first,
     * so at most one is queued. A new one is posted only while playing and when the programme ends
     * in the future.
     */
    public static void refreshProgramTitle() {
        App.mainHandler.removeCallbacks(programUpdateTask);
        Channel2 item = currentItem;
        if (item == null) return;
        long currentTime = System.currentTimeMillis() / 1000;
        Object result;
        try {
            // A throw from the native lookup is treated the same as no data.
            NowNextInfo[] items = Native.parseNextItems(currentTime, new int[]{item.id});
            result = items.length == 0 ? null : items[0];
        } catch (Throwable th) {
            result = new Failure(th);
        }
        NowNextInfo nowNext = (NowNextInfo) (result instanceof Failure ? null : result);
        String info = null;
        if (nowNext != null) {
            String title = nowNext.title;
            if (title != null && title.length() > 0) info = title;
        }
        programTitle = info;
        if (playing && nowNext != null) {
            long stopTime = nowNext.stopTime;
            // Times are in seconds: a stopTime 90 s ahead gives a delay of 90 * 1000 + 1000 =
            // 91000 ms.
            if (stopTime > currentTime) {
                // Refresh again shortly after the current programme ends.
                App.mainHandler.postDelayed(programUpdateTask, ((stopTime - currentTime) * 1000) + 1000);
            }
        }
    }

    /**
     * Applies a new item or play state, and does nothing unless the item differs, the play state
     * flips or changed is true. A new item resets the artwork, starts a logo load and refreshes
     * the programme title. The locks follow isPlaying && inForeground, and a pause in the
     * foreground arms the ten-minute timeout. The session gets a playing or paused state and is
     * activated, then metadata and the notification are refreshed.
     */
    public static void updatePlayback(Channel2 item, boolean isPlaying, boolean changed) {
        MediaSession session = mediaSession;
        if (session == null) return;
        // A null item never counts as a change, so passing null updates only the play state.
        boolean itemChanged = item != null && !item.equals(currentItem);
        if (itemChanged || isPlaying != playing || changed) {
            playing = isPlaying;
            if (itemChanged) {
                currentItem = item;
                if (artworkRequest != null) ImageCache.cancelLoad(256, artworkRequest, artworkUrl);
                artworkRequest = null;
                artwork = null;
                // With logos off the URL is empty and no artwork is loaded.
                String artworkUrl2 = !AppSettings.getShowLogos() ? "" : ImageUrlBuilder.logoUrl(item);
                artworkUrl = artworkUrl2;
                if (artworkUrl2.length() != 0) {
                    // A cached bitmap is shown at once and is fetched again only when ImageCache
                    // reports it needs revalidation.
                    ThemedBitmap memoryImage = ImageCache.getMemoryBitmap(artworkUrl2, 256);
                    if (memoryImage != null) {
                        artwork = memoryImage.icon;
                        if (ImageCache.needsRevalidate(artworkUrl2, 256)) artworkRequest = ImageCache.requestImage(artworkUrl2, 256, null, new TargetCallback(item, 0));
                    } else {
                        // With no cached copy, artwork stays null here and a full load starts, its
                        // callback given the item and URL.
                        artworkRequest = ImageCache.load(artworkUrl2, 256, null, new TaskDispatcher2(item, artworkUrl2, 1));
                    }
                }
                refreshProgramTitle();
            } else if (isPlaying && changed) {
                refreshProgramTitle();
            }
            updateWakeLocks(isPlaying && inForeground);
            // Clearing first means only the latest pause starts the timeout.
            App.mainHandler.removeCallbacks(pauseTimeoutTask);
            if (!isPlaying && inForeground) App.mainHandler.postDelayed(pauseTimeoutTask, 600000);
            // All five transport actions are always advertised; position -1 is unknown and the
            // rate is 1 when playing, 0 when paused.
            session.setPlaybackState(new PlaybackState.Builder().setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_PLAY_PAUSE).setState(isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, -1L, isPlaying ? 1.0f : 0.0f).build());
            if (!session.isActive()) session.setActive(true);
            updateMetadata();
        }
    }
}

/*
 * Foreground service behind background playback. Each start command first tries to post a
 * notification and go foreground. It then stops itself unless BackgroundPlayback.inForeground is
 * set; otherwise it sets serviceStarted and maps the intent action onto the shared
 * PlaybackController. Closing the task pauses the player, releases BackgroundPlayback and stops
 * the service, and onDestroy clears serviceStarted.
 */
package io.dalvitor;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.BackgroundPlayback;
import unnamed.Callback;
import unnamed.Diagnostics;
import unnamed.Failure;
import unnamed.PlaybackController;
import unnamed.Results;
import unnamed.Unit;

public final class PlaybackService extends Service {
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = BackgroundPlayback.buildNotification(this);
        // When BackgroundPlayback builds no notification, a minimal one on the playback channel is
        // used instead.
        if (notification == null) {
            notification = new Notification.Builder(this, "playback").setSmallIcon(2131034208).build();
        }
        if (notification != null) {
            // A failure to go foreground is only reported.
            Object result;
            try {
                this.startForeground(7001, notification, 2);
                result = Unit.INSTANCE;
            } catch (Throwable t) {
                // Catching Throwable turns any startForeground failure into an Failure, so
                // execution continues to the inForeground check.
                result = new Failure(t);
            }
            Throwable err = Results.exceptionOrNull(result);
            if (err != null) {
                Diagnostics.reportProblem("\u540e\u53f0\u64ad\u653e\uff1a\u6302\u901a\u77e5\u5931\u8d25 " + err);
            }
        }
        // The service has already gone foreground above, but it stops at once and no action is
        // handled.
        if (!BackgroundPlayback.inForeground) {
            this.stopSelf();
            return 2;
        }
        BackgroundPlayback.serviceStarted = true;
        // A null intent, or one with no action, only refreshes the foreground notification.
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            PlaybackController player = BackgroundPlayback.player;
            if (player != null) {
                // Actions are ignored while no player exists. Next and previous skip by +1 or -1
                // through the player's listener, so they do nothing while it is unset.
                switch (action) {
                    case "io.dalvitor.bg.play":
                        player.resume();
                        break;
                    case "io.dalvitor.bg.pause":
                        player.pause();
                        break;
                    case "io.dalvitor.bg.next":
                        Callback listener = player.onRemoteStep;
                        if (listener != null) {
                            listener.invoke(Integer.valueOf(1));
                        }
                        break;
                    case "io.dalvitor.bg.prev":
                        Callback listener2 = player.onRemoteStep;
                        if (listener2 != null) {
                            listener2.invoke(Integer.valueOf(-1));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Not sticky: after the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        PlaybackController player = BackgroundPlayback.player;
        if (player != null) {
            player.pause();
        }
        BackgroundPlayback.release();
        this.stopSelf();
    }

    @Override
    public final void onDestroy() {
        BackgroundPlayback.serviceStarted = false;
        super.onDestroy();
    }
}

/*
 * Handles the prepared callback of the system MediaPlayer behind a SystemVideoPlayer. It marks the
 * player prepared, reads its track info and logs the prepare time when verbose logging is on. It
 * then starts playback if a start was already requested.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.SystemClock;

import java.util.Objects;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SystemVideoPlayer videoPlayer;

    public MediaPreparedListener(SystemVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        SystemVideoPlayer videoPlayer = this.videoPlayer;
        // Ignores callbacks from a player that was replaced, or released (stop releases too), so a late
        // prepare cannot revive stale playback.
        if (mediaPlayer == videoPlayer.mediaPlayer && !videoPlayer.released) {
            videoPlayer.prepared = true;
            Objects.requireNonNull(mediaPlayer);
            videoPlayer.readTrackInfo(mediaPlayer);
            if (DebugLog.verboseEnabled) {
                String str = videoPlayer.dataSource.url;
                // Measured on the monotonic elapsedRealtime clock from prepareStartTime, so
                // wall-clock changes cannot skew the logged duration.
                long elapsedRealtime = SystemClock.elapsedRealtime() - videoPlayer.prepareStartTime;
                CommonUtils.appendAndLog(new StringBuilder("系统播放器就绪 ").append(str).append(" ").append(elapsedRealtime),
                        " ms");
            }
            // A start requested before preparation finished is carried out here; without this
            // check the request would be lost.
            if (videoPlayer.started) {
                videoPlayer.startPlayer();
            }
        }
    }
}

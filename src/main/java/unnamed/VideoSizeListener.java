/*
 * Handles MediaPlayer size changes for a SystemVideoPlayer. It records the new size and updates
 * the view's aspect ratio. It attaches the player when the view or any surface piece is missing,
 * logs in verbose mode, and then schedules the first-frame check.
 */
package unnamed;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final SystemVideoPlayer owner;

    public VideoSizeListener(SystemVideoPlayer systemVideoPlayer) {
        this.owner = systemVideoPlayer;
    }

    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        SystemVideoPlayer systemVideoPlayer = this.owner;
        // Callbacks are ignored when they come from a player that is no longer the current one,
        // after release, while rendering, or with a zero or negative size. This also keeps the
        // division below from seeing a height of 0.
        if (mediaPlayer != systemVideoPlayer.mediaPlayer || systemVideoPlayer.released || systemVideoPlayer.rendering || width <= 0 || height <= 0) {
            return;
        }
        systemVideoPlayer.videoWidth = width;
        systemVideoPlayer.videoHeight = height;
        AspectVideoLayout aspectVideoLayout = systemVideoPlayer.videoView;
        if (aspectVideoLayout != null) {
            // Float division gives the aspect ratio: 1920×1080 sets about 1.778.
            aspectVideoLayout.setAspect((float) width / height);
        }
        if (systemVideoPlayer.videoView == null || systemVideoPlayer.surfaceHolder == null || systemVideoPlayer.surfaceCallback == null || systemVideoPlayer.surfaceRunnable == null) {
            systemVideoPlayer.attachPlayer(mediaPlayer);
        }
        if (DebugLog.verboseEnabled) {
            DebugLog.log(CommonUtils.builderWithInt("系统播放器尺寸 ", systemVideoPlayer.dataSource.name, " ", width, "×").append(height).toString());
        }
        systemVideoPlayer.scheduleFirstFrameCheck();
    }
}

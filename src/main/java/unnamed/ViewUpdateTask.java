/*
 * Runnable that carries out one deferred UI or playback step on a PlaybackController, picked by
 * the mode given at construction. Each mode reads the controller's fields when it runs, not when
 * it was created, so a task that runs late acts on whatever is current then. Several modes check
 * conditions again at that moment and do nothing when they no longer hold. Mode 11 has no case of
 * its own and, like any value above 13, reaches the loading-bar branch.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ViewUpdateTask implements Runnable {

    public final int mode;
    public final PlaybackController owner;

    public ViewUpdateTask(PlaybackController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                owner.hideControls(true);
                return;
            case 1:
                owner.updateCaptionState();
                return;
            case 2:
                owner.applyPendingState();
                return;
            case 3: {
                PlaybackController playbackController = this.owner;
                // Playback restarts only when captions were requested, a session is active and the
                // channel title is not on screen; otherwise this check does nothing.
                if (playbackController.captionsRequested
                        && playbackController.activeSession != null
                        && playbackController.channelTitleView.getVisibility()
                                != View.VISIBLE) {
                    if (DebugLog.verboseEnabled) {
                        DebugLog.log("接回画面：6 秒没出画面，重新起播");
                    }
                    playbackController.restartPlayback();
                    return;
                }
                return;
            }
            case 4: {
                AspectVideoLayout aspectVideoLayout = this.owner.videoLayout;
                // Clears the dim and unlocks the aspect ratio; what the second argument of
                // setAspectLocked does is left to AspectVideoLayout.
                aspectVideoLayout.setDimmed(false);
                aspectVideoLayout.setAspectLocked(false, true);
                return;
            }
            case 5: {
                owner.videoLayout.hideDim();
                ImageView logoView = owner.logoView;
                // The logo is hidden and its drawable released only when it is showing and
                // autoHide is off; otherwise the logo stays as it is.
                if ((logoView.getVisibility() == View.VISIBLE) && !owner.autoHide) {
                    logoView.setVisibility(View.GONE);
                    logoView.setImageDrawable(null);
                    return;
                }
                return;
            }
            case 6: {
                PlaybackController playbackController = this.owner;
                Channel2 channel = playbackController.currentChannel;
                if (channel != null) {
                    PlaybackCallback hlsPlayer = playbackController.activeSession;
                    // A preview starts only when there is a current channel, an active session, no
                    // replay, and PreviewRules accepts the channel.
                    if (hlsPlayer != null
                            && playbackController.replay == null
                            && PreviewRules.shouldPreview(channel)) {
                        // The start time goes to PreviewCallback; it is 0 when verbose logging is
                        // off, so no clock read is made.
                        long elapsedRealtimeNanos =
                                DebugLog.verboseEnabled
                                        ? SystemClock.elapsedRealtimeNanos()
                                        : 0L;
                        playbackController.logPipCopy("开始");
                        hlsPlayer.notifyResult(384, new PreviewCallback(
                                        playbackController,
                                        hlsPlayer,
                                        channel,
                                        elapsedRealtimeNanos));
                        return;
                    }
                    return;
                }
                return;
            }
            case 7:
                // Takes down the progress badge: it is removed from the view if present, and every
                // badge field is reset to null or 0, so the next badge is built from scratch.
                LinearLayout progressBadge = owner.progressBadge;
                if (progressBadge != null) {
                    owner.removeView(progressBadge);
                }
                owner.progressBadge = null;
                owner.badgeIcon = null;
                owner.badgeProgress = null;
                owner.badgeLevel = 0;
                return;

            case 8:
                owner.hideBadge(true);
                return;

            case 9:
                PlaybackController.checkCaptionTimeout(owner);
                return;

            case 10: {
                PlaybackController playbackController = this.owner;
                int index = playbackController.pendingSeekOffset;
                ObjectPair pendingSeek = playbackController.pendingSeek;
                // The pending seek is consumed before it is checked, so it can fire at most once.
                // seekTo runs only if it still names the current channel and the current
                // media: replay, or defaultMedia when that is null.
                playbackController.pendingSeekOffset = -1;
                playbackController.pendingSeek = null;
                // Example: offset 30 stored with channel A and replay R. If the user has moved to
                // channel B by the time this runs, nothing seeks, but the pending values are still
                // cleared.
                if (index >= 0 && pendingSeek != null) {
                    Channel2 channel = playbackController.currentChannel;
                    if (StringUtils3.areEqual(pendingSeek.first, channel)) {
                        Object media = playbackController.replay;
                        if (media == null) {
                            media = playbackController.defaultMedia;
                        }
                        if (StringUtils3.areEqual(pendingSeek.second, media)) {
                            playbackController.seekTo(index);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 12: {
                // Fades the channel hint out; showing it again cancels the fade and its end action.
                View hint = owner.hintView;
                if (hint != null && hint.getVisibility() == View.VISIBLE) {
                    hint.animate().cancel();
                    // The alpha fades over 200 ms; GONE is set only when that fade ends, and
                    // cancel() first stops any animation already running on the hint.
                    hint.animate().alpha(0.0f).setDuration(200L).withEndAction(() -> hint.setVisibility(View.GONE)).start();
                }
                return;
            }
            case 13:
                // The replay end check: runs again when the end was due.
                owner.scheduleReplayTick();
                return;
            default:
                // The loading bar is shown only when a session is active, autoHide is off and the
                // channel title is hidden.
                if (owner.activeSession == null
                        || (owner.autoHide)
                        || (owner.channelTitleView.getVisibility() == View.VISIBLE)) {
                    return;
                }
                PlaybackController playbackController = owner;
                playbackController.loadingBar.setVisibility(View.VISIBLE);
                return;
        }
    }
}

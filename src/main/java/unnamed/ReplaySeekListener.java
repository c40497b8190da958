/*
 * Connects a seek bar to a `PlaybackController`. While the user drags, the title shows the dragged
 * position. Outside replay, and only when default media is set, the time view shows the time
 * remaining or the live label. Touching cancels the pending hide and tap-lock runnables. Releasing
 * seeks only during replay.
 */
package unnamed;

import android.widget.SeekBar;

public final class ReplaySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PlaybackController player;

    public ReplaySeekListener(PlaybackController player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        seekBar.getClass();
        // Progress changes made in code are ignored; only the user's drags update the labels.
        if (fromUser) {
            PlaybackController playerCtrl = this.player;
            String it = MediaUtils.formatDuration(progress);
            playerCtrl.titleView.setText(it);
            if (playerCtrl.getReplay() == null && playerCtrl.defaultMedia != null) {
                // For example, with max 3600: progress 3595 leaves 5 seconds and shows the live
                // label, while progress 3000 shows "-" followed by 600 seconds formatted.
                int remainingSeconds = seekBar.getMax() - progress;
                // close to the end counts as live
                if (remainingSeconds <= 10) {
                    it = Localizer.format("直播", new Object[0]);
                } else {
                    it = "-".concat(MediaUtils.formatDuration(seekBar.getMax() - progress));
                }
                playerCtrl.timeView.setText(it);
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getClass();
        PlaybackController player = this.player;
        // Both runnables are removed so the controls neither hide nor lock while the user is
        // dragging.
        player.removeCallbacks(player.hideControlsRunnable);
        Runnable runnable = player.lockTapsRunnable;
        player.removeCallbacks(runnable);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.getClass();
        ElapsedTimer session = this.player.replay;
        if (session != null) {
            // The seek target is the replay source's start plus the bar's progress. Nothing
            // happens outside replay.
            this.player.requestSeek((int) (session.source.start + seekBar.getProgress()));
        }
    }
}

package unnamed;

import android.os.SystemClock;

/**
 * Watches the controller's player while it runs: once a second it reads the playback position,
 * and a position that stays put for 5 s while playing counts as a stall (stallCount); moving
 * again marks it recovered. The controller clears the flags and resets startedAt for each new
 * player.
 */
public final class PlaybackMonitor implements Runnable {
    public final PlaybackController controller;
    public boolean stalled;
    public boolean frozen;
    public boolean audioStalled;
    public boolean videoStalled;
    public boolean reported;
    public boolean recovered;
    public boolean detached;
    public boolean active;
    public int stallCount;
    public long startedAt;
    public Long lastPosition;
    public long lastProgressAt;

    public PlaybackMonitor(PlaybackController controller) {
        this.controller = controller;
    }

    public final void setRunning(boolean running) {
        active = running;
        controller.removeCallbacks(this);
        if (running && !detached) {
            controller.postDelayed(this, 1000L);
        }
    }

    @Override
    public final void run() {
        if (!active || detached) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        Long position = controller.getPlaybackPosition();
        if (position != null && !position.equals(lastPosition)) {
            lastPosition = position;
            lastProgressAt = now;
            if (stalled) {
                stalled = false;
                recovered = true;
            }
        } else if (controller.isPlaying && !stalled && now - Math.max(lastProgressAt, startedAt) >= 5000L) {
            stalled = true;
            stallCount++;
        }
        controller.postDelayed(this, 1000L);
    }

    /** Stops watching for good. */
    public final void dispose() {
        active = false;
        controller.removeCallbacks(this);
        lastPosition = null;
    }
}

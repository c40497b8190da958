package unnamed;

/** The minute tick of the player's clock: refreshes the clock text, then waits for the next minute. */
public final class ClockTicker implements Runnable {
    public final PlaybackController controller;

    public ClockTicker(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        PlaybackController controller = this.controller;
        controller.onClockTick();
        controller.postDelayed(this, 60000L - System.currentTimeMillis() % 60000L);
    }
}

/*
 * A Runnable that, when run, dispatches one of four player events, selected by taskId, through the
 * event collector reached via the owner's audio source.
 */
package unnamed;

public final class DelayedAction implements Runnable {
    public final int taskId;
    public final CallbackOwner owner;

    /**
     * The time and mode arguments are ignored; this constructor always selects task 2.
     */
    public DelayedAction(CallbackOwner owner, long time, int mode) {
        taskId = 2;
        this.owner = owner;
    }

    public DelayedAction(CallbackOwner owner, Object obj, int i) {
        taskId = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        CallbackOwner owner = this.owner;
        switch (this.taskId) {
            case 0:
                PlayerEventCollector eventListener = owner.audioSource.player.player;
                eventListener.dispatch(eventListener.getFocusedWindow(),
                    1030, new BundleConverter(22));
                return;
            case 1:
                PlayerEventCollector eventListener2 = owner.audioSource.player.player;
                eventListener2.dispatch(
                    eventListener2.getFocusedWindow(),
                    1019,
                    new BundleConverter(29));
                break;
            // Unlike the other cases, this one targets the window of the playing media period
            // rather than the focused window.
            case 2:
                PlayerEventCollector eventListener3 = owner.audioSource.player.player;
                MediaPeriodId mediaPeriod = (MediaPeriodId) eventListener3.mediaPeriodQueue
                    .playingPeriodId;
                eventListener3.dispatch(eventListener3.getWindowFor(mediaPeriod),
                    1021, new NoOpConsumer(13));
                return;
            // Any taskId other than 0, 1 or 2 falls through to this event.
            default:
                PlayerEventCollector eventListener4 = owner.audioSource.player.player;
                eventListener4.dispatch(eventListener4.getFocusedWindow(),
                    1015,
                    new NoOpConsumer(23));
        }
    }
}

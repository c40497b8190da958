/*
 * A Runnable that acts on a HandlerQueue according to kind. Kinds 0 and 1 both run the engine
 * watchdog check on the queue, and any other kind resets the queue's lastPostTime to zero.
 */
package unnamed;

public final class TargetTask implements Runnable {
    public final int kind;
    public final HandlerQueue target;

    public TargetTask(HandlerQueue target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        HandlerQueue queue = this.target;
        switch (kind) {
        case 0:
            EngineWatchdog.checkWatch(queue);
            return;
        case 1:
            EngineWatchdog.checkWatch(queue);
            return;
        default:
            queue.lastPostTime = 0L;
        }
    }
}

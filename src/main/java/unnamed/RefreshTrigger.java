/*
 * Sends message 2 through the allocator's handler when scheduling is enabled, after a null check
 * on its scheduler, or when wakeup is enabled; otherwise does nothing.
 */
package unnamed;

public final class RefreshTrigger {
    public final Allocator player;

    public RefreshTrigger(Allocator allocator) {
        this.player = allocator;
    }

    public final void refresh() {
        Allocator allocator = this.player;
        if (allocator.schedulingEnabled) {
            // fails fast when no scheduler is set
            allocator.scheduler.getClass();
        } else if (!allocator.wakeupEnabled) {
            return;
        }
        allocator.handler.send(2);
    }
}

/*
 * Defers one call: run passes the stored positionUs and durationUs to the dispatcher's
 * source.invoke. Both values are fixed when the task is built, not when it runs.
 */
package unnamed;

public final class OffsetRunnable implements Runnable {
    public final TaskDispatcher target;
    public final long positionUs;
    public final long durationUs;

    public OffsetRunnable(TaskDispatcher dispatcher, long positionUs, long durationUs) {
        this.target = dispatcher;
        this.positionUs = positionUs;
        this.durationUs = durationUs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.target.source.invoke(this.positionUs, this.durationUs);
    }
}

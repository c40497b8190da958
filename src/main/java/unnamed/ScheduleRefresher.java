package unnamed;

/**
 * Runs once a schedule row has been bound and laid out with new programmes (kind 1): the row
 * scrolls to its first programme that has not ended yet, so finished matches are passed over.
 */
public final class ScheduleRefresher implements Runnable {
    public final ScheduleView view;
    public final int kind;

    public ScheduleRefresher(ScheduleView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ScheduleView view = this.view;
        // Times are epoch seconds, like the programmes' own.
        long now = System.currentTimeMillis() / 1000L;
        int size = view.programs.size();
        for (int i = 0; i < size; i++) {
            if (((ExportTask) view.programs.get(i)).endTime > now) {
                view.layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}

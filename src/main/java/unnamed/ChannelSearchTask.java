package unnamed;

/**
 * A channel picker's search in the loaded profile's list store, run off the main thread:
 * MultiModeUpdateTask of mode 1 under the name the picker uses.
 */
public final class ChannelSearchTask implements Runnable {
    public final MultiModeUpdateTask task;

    public ChannelSearchTask(long requestId, ChannelPickerDialog dialog, Cache store, int filterToken, String query, int mode) {
        this.task = new MultiModeUpdateTask(requestId, dialog, store, filterToken, query, mode);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}

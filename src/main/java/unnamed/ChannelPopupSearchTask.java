package unnamed;

/**
 * The channel popup's search in the loaded profile's list store, run off the main thread:
 * MultiModeUpdateTask of mode 4 under the name the popup uses.
 */
public final class ChannelPopupSearchTask implements Runnable {
    public final MultiModeUpdateTask task;

    public ChannelPopupSearchTask(long requestId, GroupChannelPickerSheet dialog, Cache store, int filterToken, String query, int mode) {
        this.task = new MultiModeUpdateTask(requestId, dialog, store, filterToken, query, mode);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}

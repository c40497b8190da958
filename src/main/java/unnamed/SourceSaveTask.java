package unnamed;

import java.io.File;

/**
 * Reads a slot's list from its file on the channel store's executor and applies it to the slot on
 * the main thread (telling the views when notify is set), then runs action (when there is one).
 */
public final class SourceSaveTask implements Runnable {
    public final boolean notify;
    public final ChannelState source;
    public final File file;
    public final Action action;

    public SourceSaveTask(boolean notify, ChannelState source, File file, Action action) {
        this.notify = notify;
        this.source = source;
        this.file = file;
        this.action = action;
    }

    @Override
    public void run() {
        new ChannelWorker(this.file, false, new SlotReloadCallback(this.source, this.action, this.notify)).run();
    }
}

package unnamed;

import io.dalvitor.Native;

/**
 * The channel popup's search in the playlists held whole, run off the main thread: the native
 * search over the playlist export (key), at most debounceMs results, cancelled through the
 * search's handle. The answer is applied on the main thread by MultiModeUpdateTask of mode 2,
 * which tries again (attempt) while the store is not loaded yet.
 */
public final class PickerSearchTask implements Runnable {
    public final long sequence;
    public final GroupChannelPickerSheet dialog;
    public final String query;
    public final String key;
    public final int attempt;

    public PickerSearchTask(long sequence, GroupChannelPickerSheet dialog, String query, String key, int attempt) {
        this.sequence = sequence;
        this.dialog = dialog;
        this.query = query;
        this.key = key;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        GroupChannelPickerSheet dialog = this.dialog;
        if (this.sequence != dialog.searchSeq) {
            return;
        }
        SharedResource result = Native.parseSlotInfo(this.key, this.query, 3, System.currentTimeMillis() / 1000L, -1,
                dialog.debounceMs, this.sequence | 0x0100000000000000L);
        if (result != null) {
            dialog.groupButton.post(new MultiModeUpdateTask(this.sequence, dialog, result, this.attempt, this.query, 2));
        }
    }
}

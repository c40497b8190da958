/*
 * Runs a slot lookup in native code for a ChannelPickerDialog, but only while its request id is
 * still the dialog's current one. A non-null result is posted back through the dialog's group
 * label view as a DispatchTask3, which carries the request id, epoch, origin and id map along with
 * it.
 */
package unnamed;

import io.dalvitor.Native;

import java.util.HashMap;

public final class NativeLookupTask implements Runnable {
    public final long requestId;
    public final ChannelPickerDialog dialog;
    public final String originSha;
    public final String fks;
    public final int kind;
    public final long slot;
    public final int epoch;
    public final HashMap ids;

    public NativeLookupTask(final long requestId, final ChannelPickerDialog dialog, final String originSha, final String fks, final int kind, final long slot, final int epoch, final HashMap ids) {
        this.requestId = requestId;
        this.dialog = dialog;
        this.originSha = originSha;
        this.fks = fks;
        this.kind = kind;
        this.slot = slot;
        this.epoch = epoch;
        this.ids = ids;
    }

    @Override
    public final void run() {
        final long requestId = this.requestId;
        final ChannelPickerDialog dialog = this.dialog;
        final String originSha = this.originSha;
        final String fks = this.fks;
        final int kind = this.kind;
        final long slot = this.slot;
        final int epoch = this.epoch;
        final HashMap ids = this.ids;
        // A newer request changes dialog.requestId, so an outdated task stops here without calling
        // native code.
        if (requestId == dialog.requestId) {
            final SharedResource slotInfo = Native.parseSlotInfo(originSha, fks, 0, 0L, -1, kind, slot);
            // A null lookup result posts nothing, so the dialog gets no update for this request.
            if (slotInfo != null) {
                // View.post moves the follow-up onto the UI thread that owns groupLabel.
                dialog.groupLabel.post(new DispatchTask3(requestId, dialog, slotInfo, epoch, originSha, ids));
            }
        }
    }
}

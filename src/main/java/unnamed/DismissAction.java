package unnamed;

import android.content.DialogInterface;

/**
 * Closing the catch-up picker: the probe outcome it showed is closed, which recycles its
 * thumbnails.
 */
public final class DismissAction implements DialogInterface.OnDismissListener {
    public final int kind;
    public final StreamEvent probe;

    public DismissAction(int kind, StreamEvent probe) {
        this.kind = kind;
        this.probe = probe;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.probe.close();
    }
}

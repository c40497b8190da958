package unnamed;

import android.content.DialogInterface;

import io.dalvitor.TvActivity;

/**
 * A confirmation dialog of a settings switch cancelled with back or a touch outside: nothing is
 * changed, and the settings panel (of the phone's settings or of the TV panel) is drawn again so
 * the switch shows its unchanged state, as the dialog's cancel button does.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Object target;
    public final int kind;

    public DialogCancelListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Object target = this.target;
        if (target instanceof TvActivity) {
            ((TvActivity) target).saveFocusAndRefresh();
            return;
        }
        ((SettingsView) target).populatePanel(null);
    }
}

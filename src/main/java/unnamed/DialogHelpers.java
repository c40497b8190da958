package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog helpers under the name some callers use: the same as DialogHelper's.
 */
public final class DialogHelpers {
    private DialogHelpers() {
    }

    public static AlertDialog showWithNegativeButton(String label, Object[] args, AlertDialog.Builder builder, DialogInterface.OnClickListener listener) {
        return DialogHelper.showWithNegativeButton(label, args, builder, listener);
    }
}

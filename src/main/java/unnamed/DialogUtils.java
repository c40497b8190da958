package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Dialog helpers: the colour picker of MediaUtils, and showing a dialog with its negative
 * button added.
 */
public abstract class DialogUtils extends MediaUtils {
    /** Adds the negative button, labelled by the localized text, and shows the dialog. */
    public static AlertDialog showNegativeDialog(String text, Object[] args, AlertDialog.Builder builder,
                                                 DialogInterface.OnClickListener listener) {
        return builder.setNegativeButton(Strings.format(text, args), listener).show();
    }
}

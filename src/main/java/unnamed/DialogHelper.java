package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Small dialog and screen actions: the Pro prompt for a feature, a dialog finished with its
 * cancel button, and closing the screen.
 */
public final class DialogHelper {
    private DialogHelper() {
    }

    /** Tells that the feature needs the Pro licence. */
    public static void showMessage(Activity activity, String feature) {
        ProPrompt.show(activity, feature);
    }

    /** Adds the translated negative button to the builder and shows the dialog. */
    public static AlertDialog showWithNegativeButton(String label, Object[] args, AlertDialog.Builder builder,
            DialogInterface.OnClickListener listener) {
        return builder.setNegativeButton(Strings.format(label, args), listener).show();
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}

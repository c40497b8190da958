/*
 * An InfoDialog built from a title and a message, adding nothing of its own.
 */
package unnamed;

import android.content.Context;

public final class ProfileMessageDialog extends InfoDialog {
    public ProfileMessageDialog(Context context, String title, String message) {
        super(context, title, message);
    }
}

package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Save button of a settings text editor: the text is passed to save, whose result describe turns
 * into the message flashed on the settings screen.
 */
public final class TextDialogClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final SettingsView view;
    public final Callback save;
    public final Callback describe;
    public final int kind;

    public TextDialogClickListener(EditText input, SettingsView view, Callback save, Callback describe, int kind) {
        this.input = input;
        this.view = view;
        this.save = save;
        this.describe = describe;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object result = this.save.invoke(this.input.getText().toString());
        String message = (String) this.describe.invoke(result);
        if (message != null && message.length() != 0) {
            UiUtils.showFlash(this.view.activity, message);
        }
    }
}

/*
 * EditText that wraps its input connection in PlainTextInputConnection and turns the context-menu
 * paste action into paste-as-plain-text, so pasted text arrives without its formatting.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class PlainPasteEditText extends EditText {
    public PlainPasteEditText(Context context) {
        super(context);
    }

    @Override // android.widget.TextView
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // A null connection from the superclass is returned as is, since there is nothing to wrap.
        if (connection == null) {
            return null;
        }
        return new PlainTextInputConnection(connection, false);
    }

    @Override // android.widget.TextView
    public final boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            id = android.R.id.pasteAsPlainText;
        }
        return super.onTextContextMenuItem(id);
    }

    /**
     * The int argument is ignored.
     */
    public PlainPasteEditText(Context context, int i) {
        super(context);
    }
}

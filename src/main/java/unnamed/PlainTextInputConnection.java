/*
 * Wraps an InputConnection so text committed with spans reaches the target as a plain String,
 * dropping its styling, while every other call passes straight through.
 */
package unnamed;

import android.text.Spanned;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

public final class PlainTextInputConnection extends InputConnectionWrapper {
    public PlainTextInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public final boolean commitText(CharSequence text, int newCursorPosition) {
        return super.commitText(text instanceof Spanned ? text.toString() : text, newCursorPosition);
    }
}

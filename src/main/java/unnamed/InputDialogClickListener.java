/*
 * Handles a click in one of two text-input dialogs, picked by which constructor was used. Mode 0
 * adds a manual source named by the trimmed text. Mode 1 sends the entered key to
 * LicenseManager.requestPro after a short flash message. The click's dialog and which arguments
 * are ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class InputDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;
    public final PlainPasteEditText input;

    /**
     * Input first selects mode 0; the constructor taking the activity first selects mode 1.
     */
    public InputDialogClickListener(PlainPasteEditText input, Activity activity) {
        this.mode = 0;
        this.input = input;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int index = this.mode;
        final PlainPasteEditText input = this.input;
        final Activity activity = this.activity;
        switch (index) {
            case 0:
                String inputText = StringUtils.trim(input.getText().toString()).toString();
                // Empty text after trimming falls back to a localized default name, so a source is
                // always added.
                if (inputText.length() == 0) {
                    inputText = Localizer.format("我的频道", new Object[0]);
                }
                ChannelStore.INSTANCE.addManualSource(inputText, new TaskDispatcher2(activity, inputText, 13));
                break;
            default:
                String key = input.getText().toString();
                // A blank key does nothing at all; a non-blank key is sent untrimmed, with false
                // as the second argument.
                if (!StringUtils.isBlank(key)) {
                    UiUtils.showShortFlashMessage(activity, Localizer.format("正在激活…", new Object[0]));
                    LicenseManager.requestPro(key, false, new DispatchTask4(activity, key, 3));
                    break;
                }
                break;
        }
    }

    public InputDialogClickListener(Activity activity, PlainPasteEditText input) {
        this.mode = 1;
        this.activity = activity;
        this.input = input;
    }
}

/*
 * Applies the text typed in a profile form dialog once it is confirmed. The mode chosen at
 * construction decides whether the trimmed text becomes the rules text or the remark. Either way
 * the text is checked natively, any resulting message is flashed for 1.6 s, and the form is
 * rebuilt even when the check reports a problem.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;

public final class TextInputDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ProfileFormActivity activity;
    public final PlainPasteEditText editText;

    public TextInputDialogListener(
            ProfileFormActivity self, PlainPasteEditText editText, int mode) {
        this.mode = mode;
        this.activity = self;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0: {
                String trimmed = StringUtils.trim(this.editText.getText().toString())
                        .toString();
                this.activity.rulesText = trimmed;
                // The text is stored before the check runs, so a rejected value is still kept on
                // the activity.
                String checkResult = Native.describeBadLines(trimmed);
                if (checkResult != null) {
                    UiUtils.showFlashMessage(this.activity, checkResult, 1600L, null, null);
                }
                this.activity.rebuildForm();
                break;
            }
            default: {
                String trimmed = StringUtils.trim(this.editText.getText().toString())
                        .toString();
                this.activity.remark = trimmed;
                // An empty remark skips parsing entirely, so no message can appear for it.
                if (this.activity.remark.length() > 0) {
                    SourceOverride options = Native.parseRequestOptions(this.activity.remark);
                    String errMsg = options.getMessage();
                    if (errMsg != null) {
                        UiUtils.showFlashMessage(this.activity, errMsg, 1600L, null, null);
                    }
                }
                this.activity.rebuildForm();
                break;
            }
        }
    }
}

package unnamed;

import android.content.DialogInterface;

/**
 * Keeps the check state of a multi-choice dialog's rows in the shared array, which the dialog's
 * save button then reads.
 */
public final class CheckedItemsListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int kind;
    public final boolean[] checked;

    public CheckedItemsListener(boolean[] checked, int kind) {
        this.kind = kind;
        this.checked = checked;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        this.checked[which] = isChecked;
    }
}

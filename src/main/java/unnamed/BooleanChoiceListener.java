/*
 * A dialog click listener that passes a fixed boolean to a DispatchAction. Choice 0 sends
 * Boolean.TRUE and any other choice sends Boolean.FALSE, whichever button index reaches onClick.
 */
package unnamed;

import android.content.DialogInterface;

import io.dalvitor.TvActivity;

public final class BooleanChoiceListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final DispatchAction callback;

    public BooleanChoiceListener(DispatchAction action, int choice) {
        this.choice = choice;
        callback = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (choice) {
            case 0:
                Object lock = TvActivity.lock;
                DispatchAction c = callback;
                c.invoke(Boolean.TRUE);
                break;
            default:
                lock = TvActivity.lock;
                c = callback;
                c.invoke(Boolean.FALSE);
        }
    }

}

/*
 * Runs one SendToTvActivity action chosen by the tag given at construction, and returns Unit in
 * every case. Tag 0 finishes the activity and tag 1 refreshes it. Tag 2 handles the send button.
 * Tag 3 looks for devices while a connect is pending and the activity is not destroyed. Any other
 * tag connects locally.
 */
package unnamed;

import android.view.View;

import io.dalvitor.SendToTvActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SendToTvTask implements Task2 {
    public final int action;
    public final SendToTvActivity activity;

    public SendToTvTask(SendToTvActivity activity, int tag) {
        this.action = tag;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int tag = this.action;
        SendToTvActivity act = this.activity;
        switch (tag) {
        case 0:
            act.finish();
            return Unit.INSTANCE;
        case 1:
            act.refresh();
            return Unit.INSTANCE;
        case 2:
            // Once sending is done, the button only closes the activity; while a send is in
            // progress, it does nothing.
            if (act.done) {
                act.finish();
            } else if (!act.sending) {
                Iterable rows = act.rows;
                ArrayList selected = new ArrayList<>();
                Iterator rowIterator = rows.iterator();

                while(rowIterator.hasNext()) {
                    Object row = rowIterator.next();
                    if (((OptionItem)row).dirty) {
                        selected.add(row);
                    }
                }

                // If no row is dirty, nothing happens. Otherwise the activity is marked as
                // sending, every row's checkbox is disabled so the selection can't change
                // mid-send, the UI is refreshed, and a copy of the selected rows is sent.
                if (!selected.isEmpty()) {
                    act.sending = true;
                    Iterator itemIterator = act.rows.iterator();

                    while(itemIterator.hasNext()) {
                        View box = ((OptionItem)itemIterator.next()).checkBox;
                        if (box == null) {
                            StringUtils3.throwUninitialized("box");
                            throw null;
                        }

                        box.setEnabled(false);
                    }

                    act.refreshUi();
                    SendToTvActivity.sendNext(new ArrayList<>(selected), act);
                }
            }

            return Unit.INSTANCE;
        case 3:
            if (act.pendingConnect && !act.isDestroyed()) {
                act.findDevices();
            }

            return Unit.INSTANCE;
        default:
            act.connectLocal();
            return Unit.INSTANCE;
        }
    }
}

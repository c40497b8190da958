/*
 * Adapts a ChannelPageHandler to the guide dialog's row clicks. It builds one
 * EpgChoiceClickListener from the handler's inner handler and passes every click to it unchanged.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedHashMap;

/**
 * Stores the guide picked in a channel's guide dialog: EpgChoiceClickListener.
 */
public final class EpgPickListener implements AdapterView.OnItemClickListener {
    public final EpgChoiceClickListener listener;

    public EpgPickListener(Channel2 channel, ChannelPageHandler toaster, ResultHolder entries, LinkedHashMap pathToValue, AlertDialog dialog) {
        // toaster.handler is read once, here, so a later change to that field is not seen by
        // clicks.
        this.listener = new EpgChoiceClickListener(channel, toaster.handler, entries, pathToValue, dialog);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.listener.onItemClick(parent, view, position, id);
    }
}

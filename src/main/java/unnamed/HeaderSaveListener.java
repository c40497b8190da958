package unnamed;

import android.content.DialogInterface;

/**
 * Saves the request headers typed for one channel of a channel page: DialogClickListener's mode 0.
 */
public final class HeaderSaveListener implements DialogInterface.OnClickListener {
    public final DialogClickListener listener;

    public HeaderSaveListener(Channel2 channel, android.widget.TextView input, ChannelPageView page, int mode) {
        this.listener = new DialogClickListener(channel, input, page, mode);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onClick(dialog, which);
    }
}

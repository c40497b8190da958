package unnamed;

import android.content.DialogInterface;

/**
 * Confirms the deletion of a channel entered by hand: the channel goes with every line of it.
 */
public final class DeleteChannelListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Channel2 channel;

    public DeleteChannelListener(int kind, Channel2 channel) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ChannelStore.removeChannel(this.channel);
    }
}

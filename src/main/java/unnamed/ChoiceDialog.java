package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The player's dialog that asks which line of the channel (channels) the sound is taken from, or
 * how far that sound is delayed. Its rows dismiss it and hand the choice to listener.
 */
public class ChoiceDialog extends ListOwner {
    public final List channels;
    public final ChoiceListener listener;

    public ChoiceDialog(Context context, List channels, ChoiceListener listener) {
        super(context);
        this.channels = channels;
        this.listener = listener;
    }
}

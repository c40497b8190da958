package unnamed;

import java.util.Arrays;

/**
 * Keeps the audio encodings the output takes, as the HDMI plug broadcasts tell them, and tells
 * listener each time they change. filter and flags are what the parser is given with each
 * broadcast: the audio attributes played with and the device routed to.
 */
public final class ReceiverCallback {
    public final Callback listener;
    public Object filter;
    public Object flags;
    public int[] encodings;

    public ReceiverCallback(Callback listener) {
        this.listener = listener;
    }

    public final void deliver(int[] encodings) {
        if (!Arrays.equals(encodings, this.encodings)) {
            this.encodings = encodings;
            this.listener.invoke(encodings);
        }
    }
}

/*
 * A named worker thread that keeps asking the queueing decoder to decode its next buffer until the
 * decoder reports there is nothing more to do.
 */
package unnamed;

public final class DecoderThread extends Thread {
    public final QueueingDecoder decoder;

    public DecoderThread(QueueingDecoder decoder) {
        super("ExoPlayer:SimpleDecoder");
        this.decoder = decoder;
    }

    @Override
    public final void run() {
        QueueingDecoder decoder = this.decoder;

        try {
            do {
                boolean more = decoder.decodeNextBuffer();
                // A false result ends the loop, and with it the thread.
                if (!more) {
                    break;
                }
            } while(true);
        } catch (InterruptedException e) {
            // Interruption is not expected here, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }

    }
}

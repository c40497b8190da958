/*
 * Posted as a task that passes a position to a NativeVideoDecoder's listener, but only while its
 * token still equals the decoder's generation and the decoder has not been released. Tasks queued
 * before the generation changes are therefore dropped when they run.
 */
package unnamed;

public final class TokenRunnable implements Runnable {
    public final int mode;
    public final int token;
    public final NativeVideoDecoder owner;
    public final int position;

    public TokenRunnable(int seekTokenParam, NativeVideoDecoder decoder, int adjustedToken, int mode) {
        this.mode = mode;
        this.token = seekTokenParam;
        this.owner = decoder;
        this.position = adjustedToken;
    }

    @Override
    public final void run() {
        // Each mode runs the same check and dispatch.
        switch (this.mode) {
            case 0:
                int i = this.token;
                NativeVideoDecoder decoder = this.owner;
                int adjustedToken = this.position;
                // A stale token or a released decoder drops the call without dispatching.
                if (i == decoder.generation && !decoder.released) {
                    decoder.listener.dispatch(adjustedToken);
                }
                break;
            case 1:
                i = this.token;
                decoder = this.owner;
                adjustedToken = this.position;
                if (i == decoder.generation && !decoder.released) {
                    decoder.listener.dispatch(adjustedToken);
                }

                break;
            case 2:
                i = this.token;
                decoder = this.owner;
                adjustedToken = this.position;
                if (i == decoder.generation && !decoder.released) {
                    decoder.listener.dispatch(adjustedToken);
                }
                break;
            default:
                i = this.token;
                decoder = this.owner;
                adjustedToken = this.position;
                if (i == decoder.generation && !decoder.released) {
                    decoder.listener.dispatch(adjustedToken);
                    break;
                }
        }
    }
}

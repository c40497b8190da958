package unnamed;

/**
 * A decoder's helpers, chosen by kind. Kind 1 reads its start-up times: valueAt(stage) is the
 * time from the start of playback to that stage. Kind 3 takes back a read buffer that was not
 * used, into the decoder's pool of buffers. Any other kind writes what it is given to the debug
 * log.
 */
public final class CallbackList implements Callback {
    public final VideoDecoder decoder;
    public final int kind;

    public CallbackList(VideoDecoder decoder, int kind) {
        this.decoder = decoder;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (this.kind == 3) {
            this.decoder.frameQueue.offer((byte[]) value);
        } else {
            DebugLog.log(String.valueOf(value));
        }
        return Unit.INSTANCE;
    }

    /** "123 ms" from the start of playback to the stage, or "-" while the stage is not reached. */
    public final Object valueAt(int stage) {
        long reached = this.decoder.stageTimes[stage];
        if (reached == 0L) {
            return "-";
        }
        return (reached - this.decoder.lastDataTimes[0]) / 1000000L + " ms";
    }
}

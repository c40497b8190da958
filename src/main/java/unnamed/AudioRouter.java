/*
 * Keeps routing state for one native sink and reports changes of its sink mode to the main thread.
 * The constructor reads the sink id from sourceConfig and attaches a CryptoCache to
 * sourceConfig.callback, creating one only if none is there yet. It then copies the cache's
 * duration once. setAudioMode maps a type code and value to a Duration and keeps it in
 * currentSink. Only when that Duration differs from the last one does it log and post a MultiTask2
 * to App.mainHandler, so the follow-up work runs on that handler's thread rather than the
 * caller's.
 */
package unnamed;

import io.dalvitor.App;

public final class AudioRouter {
    public final long sinkId;
    public DecoderListener outputHandler;
    /**
     * Volatile, so a new SeekRequest written by one thread is seen by readers on other threads
     * without extra locking.
     */
    public volatile SeekRequest config;
    public MultiTask listener;
    public final ErrorSink sessionRef;
    public final NativeRefCounted sourceConfig;
    public final CryptoCache cachedState;
    public final long[] rangeStarts = new long[3];
    public final long[] rangeEnds = new long[7];
    public final long[] rangeSpans = new long[2];
    public final long[] rangeCounts = new long[3];
    public long bufferDuration;
    public boolean active;
    public int lastIndex = -1;
    public long lastSeekUs = -1;
    public int mode;
    public long lastRequestTime;
    public long lastPosition;
    public long pendingTime;
    public Duration currentSink;
    public long positionA;
    public long positionB;
    public long timeOffset;
    public long lastUpdateTime;
    public boolean audioFlag;
    public long volumeTimer;
    public long retryCount;

    public AudioRouter(
            SeekRequest config,
            NativeRefCounted sourceConfig,
            MultiTask listener,
            ErrorSink sessionRef) {
        this.config = config;
        this.sourceConfig = sourceConfig;
        this.listener = listener;
        this.sessionRef = sessionRef;
        // Fixed at construction; later changes to sourceConfig.nativeHandle do not reach sinkId.
        this.sinkId = sourceConfig.nativeHandle;
        CryptoCache cache = this.sourceConfig.callback;
        // Only the first router built on a given sourceConfig creates the cache. Any later router
        // on the same sourceConfig reuses it, so the state in it is shared between them.
        if (cache == null) {
            cache = new CryptoCache();
            this.sourceConfig.callback = cache;
        }

        this.cachedState = cache;
        // A one-time copy: later changes to cachedState.duration are not reflected in
        // bufferDuration.
        this.bufferDuration = this.cachedState.duration;
    }

    public final void setAudioMode(int type, long value, boolean flagged) {
        Duration sink;
        // Type 1 picks READY or CONNECTING by flagged, and type 3 picks DELAYED. Any other type,
        // including 0 and negatives, falls back to CONNECTING. For type 2 the ceiling division
        // maps value 90000 to 1 and 90001 to (90001 + 89999) / 90000 = 2.
        if (type == 1) {
            if (flagged) {
                sink = Duration.READY;
            } else {
                sink = Duration.CONNECTING;
            }
        } else if (type == 2) {
            // value divided by 90000, rounded up
            sink = new ShortDuration((int) ((value + 89999L) / 90000L));
        } else if (type == 3) {
            sink = Duration.DELAYED;
        } else {
            sink = Duration.CONNECTING;
        }

        // An equal Duration returns early, so repeated calls with the same mode neither log nor
        // post again.
        if (sink.equals(this.currentSink)) {
            return;
        }

        this.currentSink = sink;
        if (DebugLog.verboseEnabled) {
            DebugLog.log("\u97f3\u753b\u7ec4\u5408\uff1a\u58f0\u97f3\u53f0 " + sink.getClass().getSimpleName());
        }

        // The posted task carries this router, the new Duration and the code 3.
        App.mainHandler.post(new MultiTask2(this, sink, 3));
    }
}

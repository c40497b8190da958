/*
 * Base for track renderers. It holds the track type, renderer index, current stream with its
 * formats and time offset, and read positions, and leaves the lifecycle hooks empty for
 * subclasses. replaceStream installs a stream and its offset, resetPosition seeks it, and
 * readSource reads through it. readSource shifts buffer and subsample times by streamOffsetUs and
 * tracks the furthest time read. lastReadPositionUs is Long.MIN_VALUE at the start and once end of
 * stream is read, which hasReadStreamToEnd reports.
 */
package unnamed;

public abstract class BaseRenderer implements Renderer, MediaRenderer {
    public RendererConfig configuration;
    public int rendererIndex;
    public PlaybackSessionId sessionId;
    public HandlerFactory clock;
    public int state;
    public ReadableSource streamSource;
    public Format[] streamFormats;
    /**
     * Added to every sample time read from the stream to place it on the renderer's timeline.
     */
    public long streamOffsetUs;
    public long readingPositionUs;
    /**
     * Once true, replaceStream fails its state check, and an end-of-stream buffer is reported as
     * -4 instead of -3.
     */
    public boolean streamIsFinal;
    /**
     * Set only while createRendererException is calling supportsFormat.
     */
    public boolean rendererErrorGuard;
    public MediaPeriodId mediaPeriodId;
    public RendererListener listener;
    public final Object streamLock = new Object();
    public final int trackType;
    public final ActivityHost formatHolder;
    /**
     * Largest buffer time read so far, or Long.MIN_VALUE before any read and after end of stream.
     */
    public long lastReadPositionUs;
    public Timeline timeline;

    public BaseRenderer(int i) {
        trackType = i;
        formatHolder = new ActivityHost(12, false);
        lastReadPositionUs = Long.MIN_VALUE;
        timeline = Timeline.EMPTY;
    }

    /**
     * ORs the four parts together and always sets bit 0x80.
     */
    public static int combineFlags(int fd, int fe, int ff, int fg) {
        return fd | fe | ff | 0b10000000 | fg;
    }

    /**
     * The low three bits of capabilities are the support level: 4 is handled, and 3 only when
     * allowTunneling is true. For example, capabilities 0x13 gives 3, which is handled only with
     * tunneling.
     */
    public static boolean isFormatHandled(int capabilities, boolean allowTunneling) {
        int formatSupport = capabilities & 7;
        return formatSupport == 4 || (allowTunneling && formatSupport == 3);
    }

    public abstract int supportsFormat(Format format) throws RendererException;

    public void setPlaybackSpeed(float currentSpeed, float targetSpeed) {

    }

    public int getCapabilities() {
        return 0;
    }

    public boolean isSourceReady(long positionUs) {
        return false;
    }

    @Override
    public void handleMessage(int messageType, Object message) {

    }

    public abstract String getName();

    /**
     * Support defaults to 4 and, when a format is given, is replaced by the low three bits of
     * supportsFormat. A RendererException from supportsFormat keeps the default, and a null format
     * always reports 4.
     */
    public final RendererException createRendererException(Throwable error, Format format, boolean isRecoverable, int errorCode) {
        int formatSupport = 4;
        // The guard keeps supportsFormat from recursing back into this method.
        if (format != null && !rendererErrorGuard) {
            rendererErrorGuard = true;
            try {
                formatSupport = supportsFormat(format) & 7;
            } catch (RendererException ignored) {
            } finally {
                rendererErrorGuard = false;
            }
        }
        return new RendererException(
                1,
                error,
                errorCode,
                getName(),
                rendererIndex,
                format,
                format == null ? 4 : formatSupport,
                mediaPeriodId,
                isRecoverable
        );
    }

    public TimedTrack getMediaClock() {
        return null;
    }

    public void onReset() {

    }

    /**
     * Asks to be called again after 1000000 µs when state is 1 and the renderer is ready or ended,
     * otherwise after 10000 µs.
     */
    public long getDurationToProgressUs(long positionUs, long elapsedRealtimeUs) {
        if (this.state == 1 && (isEnded() || isReady())) {
            return 1000000L;
        }
        return 10000L;
    }

    public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {

    }

    public void onStarted() {

    }

    public void onStopped() {

    }

    public void onDisabled() {

    }

    public final boolean hasReadStreamToEnd() {
        return lastReadPositionUs == Long.MIN_VALUE;
    }

    public final void notifyListener() {
        RendererListener listener;
        synchronized (streamLock) {
            listener = this.listener;
        }
        if (listener != null) {
            synchronized (listener.lock) {
                listener.target.getClass();
                return;
            }
        }
    }

    public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {

    }

    public void onReleased() {

    }

    public void onInit() {

    }

    /**
     * The read position is seeded with positionUs only when it is Long.MIN_VALUE, so a stream
     * swapped in mid-read keeps the furthest time already read.
     */
    public final void replaceStream(Format[] formats, ReadableSource stream, long positionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
        AppHelper.checkState(!streamIsFinal);
        streamSource = stream;
        this.mediaPeriodId = mediaPeriodId;
        if (lastReadPositionUs == Long.MIN_VALUE) {
            lastReadPositionUs = positionUs;
        }
        streamFormats = formats;
        streamOffsetUs = offsetUs;
        onStreamChanged(formats, positionUs, offsetUs, mediaPeriodId);
    }

    /**
     * Clears streamIsFinal and sets both positions. When toKeyframe is false, the stream skips to
     * the position in its own time (position minus offset), and a nonzero skip result becomes the
     * toKeyframe passed on.
     */
    public final void resetPosition(long readingPositionUs, boolean joining, boolean toKeyframe) {
        streamIsFinal = false;
        this.readingPositionUs = readingPositionUs;
        this.lastReadPositionUs = readingPositionUs;
        if (!toKeyframe) {
            ReadableSource stream = streamSource;
            toKeyframe = stream.skipTo(readingPositionUs - streamOffsetUs) != 0;
        }
        onPositionReset(readingPositionUs, joining, toKeyframe);
    }

    // -4: a buffer was read, -5: a format was read into the holder, -3: nothing was read.
    public final int readSource(ActivityHost formatHolder, DecoderInputBuffer buffer, int readFlags) {
        ReadableSource stream = streamSource;
        int result = stream.readData(formatHolder, buffer, readFlags);
        if (result == -4) {
            // A buffer with flag 4 marks the stream as read to end; it is passed on as -4 only
            // when the stream is final, and otherwise reported as -3, nothing read.
            if (buffer.hasFlag(4)) {
                this.lastReadPositionUs = Long.MIN_VALUE;
                return streamIsFinal ? -4 : -3;
            }
            long timeUs = buffer.timeUs;
            // For example, a buffer at 2000 µs in a stream with offset 10000 µs leaves at 12000
            // µs.
            timeUs += streamOffsetUs;
            buffer.timeUs = timeUs;
            lastReadPositionUs = Math.max(lastReadPositionUs, timeUs);
            return result;
        }
        if (result == -5) {
            Format format = (Format) formatHolder.value;
            long subsampleOffsetUs = format.subsampleOffsetUs;
            // A Long.MAX_VALUE subsample offset is left as is; any other is shifted by the stream
            // offset in a rebuilt Format.
            if (subsampleOffsetUs != Long.MAX_VALUE) {
                TrackFormat builder = format.toBuilder();
                builder.subsampleOffsetUs = subsampleOffsetUs + this.streamOffsetUs;
                formatHolder.value = new Format(builder);
            }
        }
        return result;
    }

    public abstract void render(long positionUs, long elapsedRealtimeUs);

    public abstract boolean isReady();

    public abstract boolean isEnded();

    public abstract void releaseResources();

    public abstract void onPositionReset(long paramLong, boolean paramBoolean, boolean paramBoolean1);

    /**
     * Told when the renderer's capabilities change: notifyListener takes its lock and reaches its
     * target.
     */
    public static final class RendererListener {
        public final Object lock = new Object();
        public Object target;
    }
}

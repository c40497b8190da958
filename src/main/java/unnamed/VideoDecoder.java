/*
 * Callers attach a layout, then start: start queues the open and a start task on the decoder's own
 * HandlerThread, and stop queues a release there and then quits that thread. Loader bytes are
 * queued in decodeQueueJ, with bufferedBytes2 tracking their total length, and decode ticks are
 * posted to the player thread. feedDecoderInput pairs queued chunks with free codec input indices,
 * and decoded frames are released to the surface. Fields touched from several threads are volatile
 * or concurrent sets. Listener events always go out on the main handler. reportError sets
 * finished, which turns most later work into no-ops, and posts a release.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's own player core: it reads a channel's stream (HTTP, HLS, DASH, RTSP, RTMP, UDP/RTP)
 * through RemoteStreamLoader, hands the bytes to the native demuxer, and drives MediaCodec and an
 * AudioTrack on its own handler thread. PlaybackTicker runs its watchdog once a second.
 */
public class VideoDecoder implements PlaybackCallback {
    public static final Object companion = new Object();
    /** Schemes the native core opens by itself; udp/rtp and the rest go through loaders. */
    public static final Set<String> CODEC_SET = Set.of("rtmp", "rtmps", "rtsp");
    /** Marks a timing entry in decodeQueueJ, as opposed to data. */
    public static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Cached pool that runs each loader's fastLoader; threads are made on demand and reused when
     * idle.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /** How often AC-3 (0) and E-AC-3 (1) soft decoding came out silent in this run. */
    public static final AtomicInteger[] decodeCounters2 = {new AtomicInteger(), new AtomicInteger()};

    /**
     * The channel being played; the constructor parses its url into config.
     */
    public final Channel2 source;
    public final Context context;
    /**
     * Set from the same constructor argument as context.
     */
    public final Context client;
    /**
     * Forced to false when bit 4 of defaults is set; its negation becomes isLive.
     */
    public final boolean catchup;
    /**
     * Forced to 0 when bit 8 of defaults is set.
     */
    public final long startPositionMs;
    public final HandlerThread thread;
    /**
     * Most decode work, releases and watchdog ticks are posted here, and stop quits the thread
     * after its release task.
     */
    public final Handler handler;
    /**
     * Guards stopRequested; setPaused and stop change it under this lock and wake any waiter with
     * notifyAll.
     */
    public final Object lock = new Object();
    /** Scheme, host and port of the source's address (null when it has none). */
    public final StreamTarget config;

    // life cycle
    public volatile boolean stopped;
    /**
     * Set by reportError and when a non-live stream ends cleanly; connect, prepareDefault,
     * configureDecoder and checkStall then do nothing.
     */
    public volatile boolean finished;
    public volatile boolean cancelled;
    /**
     * Set at the start of stop, so a second stop returns at once even before stopped is set on the
     * player thread.
     */
    public volatile boolean closing;
    public volatile boolean released;
    public volatile boolean released2;
    public volatile boolean detached;
    public volatile boolean isHdr;
    public boolean started;
    public boolean isPrepared;
    public boolean retryPending;
    public boolean awaitingReconnect;
    /**
     * Raised by each reportError with retry; abandonReconnect sets it back to 0.
     */
    public int reconnectAttempts;
    /**
     * elapsedRealtime in ms of the last data received or the last lost connection.
     */
    public long disconnectTime;
    public boolean firstFrameRendered;
    /**
     * The last value given to updateState: 6 when a container format is known, 4 when a non-live
     * stream ends, and 3 makes notifyListeners report ConnectionState.
     */
    public int state;
    public int stage;
    public int inputMode;
    public boolean muted;
    public Callback playerListener;
    public Object playbackHandler;
    public Object pendingTask;
    public Object pendingSwap;
    public MultiTask listener;
    public Callback errorHandler;
    public Callback audioSource;
    /**
     * Nanosecond time at which each stage 0 to 7 was first reached; recordStageTime writes a slot
     * only while it is still 0.
     */
    public final long[] stageTimes = new long[8];
    /**
     * Counts per callback kind 0 to 3, raised by recordCallback, which does no range check.
     */
    public final int[] callbackCounts = new int[4];

    // input
    public volatile StreamType streamType = StreamType.UNKNOWN;
    /**
     * Text naming the container for display; completeDashLoad sets the DASH text.
     */
    public String mimeTypeName = "";
    public String currentMime;
    public boolean isLive;
    public boolean durationKnown;
    public boolean probed;
    public final ByteArrayOutputStream probeBuffer = new ByteArrayOutputStream();
    /**
     * Collects manifest bytes; completeLoad writes them to the native handle and then resets the
     * buffer.
     */
    public final ByteArrayOutputStream manifestBuffer = new ByteArrayOutputStream();
    /**
     * The loader made by connect; probeLoader counts retries only for this one.
     */
    public RemoteStreamLoader mainLoader;
    public RemoteStreamLoader currentSegment;
    /**
     * Loaders that stop and close2 cancel; a concurrent set, so it can be iterated while other
     * threads add or remove loaders.
     */
    public final ConcurrentHashMap.KeySetView<RemoteStreamLoader, Boolean> activeSegments = ConcurrentHashMap.newKeySet();
    public final Set<RemoteStreamLoader> channels = ConcurrentHashMap.newKeySet();
    public final ArrayDeque<ObjectPair> pendingChunks = new ArrayDeque<>();
    public long pendingSince;
    /**
     * Chunks waiting for codec input, stored as (bytes, length) pairs, oldest first.
     */
    public final ArrayDeque<ObjectPair> decodeQueueJ = new ArrayDeque<>();
    public final ConcurrentLinkedQueue<byte[]> frameQueue = new ConcurrentLinkedQueue<>();
    /**
     * Set by setPaused(true); stop clears it so a waiter on lock is not left paused.
     */
    public volatile boolean stopRequested;
    public boolean buffering;
    public int retryCount;
    public int bufferedBytes2;
    public long lastDecodeTime;
    /**
     * Native demuxer handle, 0 for none; each native write checks for 0 first, and release3
     * destroys the handle and puts 0 back.
     */
    public long nativeHandle;
    public boolean nativeSupported = true;
    public final long[] flagsBuffer = new long[8];
    public PlaybackClock outputControl;
    public AudioRouter codecStats;
    public SeekRequest clock;
    public boolean sizeChanged;
    public boolean hasVideo;

    // timing
    public long readyNanos;
    public long lastPlanNanos;
    public long lastPresentTime;
    public boolean lastDrained;
    /**
     * Slot 0 holds the open's start time in nanoseconds; the other slots hold offsets from it, -1
     * until reached. For example, slot 3 is set by markDataReceived.
     */
    public final long[] lastDataTimes = {-1, -1, -1, -1, -1};
    public long lastPtsNanos;
    public long lastSeekPts = -1;
    public long lastVideoPts;
    /**
     * Presentation time that getDelayMs measures lastVideoPts against; starts at -1.
     */
    public long lastPresentationUs = -1;
    public long lastSamplePts;
    public long audioEndPosition;
    public long audioBaseTime = -1;
    public long deadlineUs;
    public long maxPosition;
    public long lastTimestamp;
    public long softFrameDuration;
    public long frameIntervalUs;
    public long lastFrameIndex;
    public long stallTimeoutUs;
    public final PositionCounters counters = new PositionCounters();
    public final long[] bucketSeconds = new long[10];
    public final long[] bucketCounts = new long[10];
    public final long[] bucketValues = new long[10];
    public boolean paused;
    public boolean paused2;
    public boolean canQueue;
    /**
     * resetPlayback sets it back to 1.0.
     */
    public float playbackRate = 1.0f;
    public float volume;
    public final TimestampTracker timestampTracker = new TimestampTracker();
    public final InputFrameQueue clockTimer = new InputFrameQueue();
    public InputFrame hdrInfo;
    public int rotationState;
    /**
     * resetDecoder sets it back to 0.
     */
    public int codecErrorCount;
    public boolean codecFailed;
    public boolean dropCounter;
    public int droppedFrames;
    public int bufferCount;
    public int frameIndex2;
    public int codecIndex;
    public int channels2;
    public int bitsPerSample;
    public int colorState;
    public final ParsedSps decodeCounters = new ParsedSps();
    public boolean outputRendered;
    public final EventSink eventSink = new EventSink();

    // video output
    public MediaCodec codec;
    public CodecCallback codecInfo;
    public VideoFormat currentFormat;
    public String colorRange;
    public String activeCodecName;
    public String currentCodecName;
    public boolean codecConfigured;
    /**
     * Free input buffer indices reported by the codec callback; releaseCodec and flush clear them,
     * because after a flush or a new codec the old indices no longer apply.
     */
    public final IntQueue codecInputQueue = new IntQueue();
    /**
     * Output buffer indices waiting for drain to render them.
     */
    public final IntQueue pendingIndices = new IntQueue();
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public int bufferedCount;
    public int bufferedFrames;
    public int bufferedFrames2;
    public int outputIndex;
    public int bufferIndex;
    public boolean hasOutput;
    public boolean hasVideoFrame;
    public boolean audioOnly;
    public boolean directPlayback;
    public boolean passthrough;
    public boolean allowTunneling;
    public NativeVideoDecoder nativeDecoder;
    /**
     * When neither this nor force is set, fallbackToSoftwareDecoder does nothing; the fallback
     * clears both decoders.
     */
    public NativeVideoDecoder drmSession2;
    public DrmIds drmSession;
    public CancellableRequest drmResult;
    public final DecoderState audioSettings = new DecoderState();
    public Object activeDecoder;
    /**
     * Set by attachTo from the layout's video view; its holder's surface is used when
     * outputSurface is null.
     */
    public SurfaceView surfaceView;
    public SurfaceView surfaceView2;
    /**
     * Preferred over surfaceView's surface; releaseCodec clears it unless keepSurface is set.
     */
    public Surface outputSurface;
    public Surface fallbackSurface;
    public SurfaceHolder.Callback surfaceCallback;
    public boolean surfaceReady;
    public int pendingIndex;
    public int renderMode;
    /**
     * Layout whose aspect ratio updateVideoScale sets.
     */
    public AspectVideoLayout audioSink2;
    public AspectVideoLayout activeLayout;
    public Object surfaceContainer;
    /**
     * PlaybackTicker kind 2, first posted one second after updatePlaybackState and removed by
     * release3.
     */
    public final Runnable heartbeatTask;
    public boolean heartbeatStarted;
    /**
     * PlaybackTicker kind 0; scheduleUnderrunCheck restarts its one-second countdown.
     */
    public final Runnable bufferSyncTask;
    /**
     * PlayerTask4 kind 0; cancelPendingTimeout removes it from the handler.
     */
    public final Runnable frameListener;

    // audio output
    public MediaCodec audioCodec;
    /**
     * setMuted and resetPlayback act on it only when it is not null.
     */
    public AudioTrack audioTrack;
    public Object lock2;
    public StreamFormat activeCodec;
    public Integer selectedTrack;
    public String codecName;
    public String codecConfigName;
    public boolean audioReady;
    public boolean audioSeeking;
    public boolean hdrEnabled2;
    /**
     * Audio frames written so far; updateAudioClock turns this count into 90 kHz ticks.
     */
    public long writtenFrames;
    public long lastAnchorA = -1;
    public final IntQueue emptyAudioInputs = new IntQueue();
    public final IntQueue pendingAudioFrames = new IntQueue();
    public final ArrayList<byte[]> audioBuffers = new ArrayList<>();
    public final CueQueue activeCues = new CueQueue();
    public final CueBufferPool bufferPool = new CueBufferPool();
    public boolean ac3Passthrough;
    /**
     * Native AC-3 decoder handle, 0 for none; releaseAc3Decoder frees it.
     */
    public long ac3Handle2;
    public int ac3Count;
    public boolean ac3Mismatch;
    public int sampleCursor;
    public long bufferStartMs;
    public long frameRateCounter;
    // Released by the channel teardown (BackgroundTask2 kind 5): the end-of-stream flag, the
    // audio key request, the native buffer and decode-depth handles, the deferred task and the
    // queues it empties, and the shared clock thread this decoder uses.
    public boolean endOfStream;
    public CancellableRequest audioSink;
    public long baseTime;
    public long decodeDepth;
    public Runnable deferredTaskF;
    public final ArrayList pendingList = new ArrayList();
    public final ArrayDeque audioQueue = new ArrayDeque();
    public AudioPlayer clockSource;

    /**
     * defaults is a bit mask: 4 turns catchup off and 8 drops the start position. The thread
     * starts here, so each instance owns a running thread until stop's posted task quits it.
     */
    public VideoDecoder(Channel2 source, Context context, boolean catchup, long startPositionMs, int defaults) {
        this.source = source;
        this.context = context;
        this.client = context;
        this.config = MediaStreamUtils.parseStreamUrl(source.url);
        // For example, defaults 4 with catchup true gives catchup false and isLive true.
        this.catchup = (defaults & 4) == 0 && catchup;
        this.startPositionMs = (defaults & 8) == 0 ? startPositionMs : 0L;
        this.thread = new HandlerThread("VideoDecoder");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
        // The three tasks are made once, so removeCallbacks later finds the very instances that
        // were posted.
        this.heartbeatTask = new PlaybackTicker(this, 2);
        this.bufferSyncTask = new PlaybackTicker(this, 0);
        this.frameListener = new PlayerTask4(this, 0);
        this.isLive = !this.catchup;
    }

    // ---- PlaybackCallback

    @Override
    public final boolean isEnabled() {
        return started && !stopped && !finished;
    }

    @Override
    public final void attachTo(FrameLayout layout) {
        // Any FrameLayout that is not an AspectVideoLayout throws ClassCastException here.
        AspectVideoLayout videoLayout = (AspectVideoLayout) layout;
        audioSink2 = videoLayout;
        activeLayout = videoLayout;
        surfaceView = videoLayout.getVideo();
    }

    /** Opens the source on the player thread; later calls do nothing. */
    @Override
    public final void release() {
        if (readyNanos != 0 || stopped) {
            return;
        }
        // This time becomes the origin for the offsets that recordStageTime and markDataReceived
        // store.
        lastDataTimes[0] = SystemClock.elapsedRealtimeNanos();
        // PlayerTask kind 1 carries the time of the post and does the open on the player thread.
        handler.post(new PlayerTask(this, SystemClock.elapsedRealtimeNanos(), 1));
    }

    @Override
    public final StreamInfo getController() {
        // StreamInfoSupplier kind 3 builds the result on the calling thread.
        return (StreamInfo) new StreamInfoSupplier(this, 3).invoke();
    }

    @Override
    public final void stop() {
        if (stopped || closing) {
            return;
        }
        // Dropping the listener first keeps events that happen after stop from reaching the
        // caller, since reportState reads this field.
        playerListener = null;
        closing = true;
        // Loaders are cancelled on the calling thread without waiting for the player thread.
        for (RemoteStreamLoader loader : activeSegments) {
            loader.cancel();
        }
        activeSegments.clear();
        // Clearing the pause flag and notifying wakes any thread held by setPaused.
        synchronized (lock) {
            stopRequested = false;
            lock.notifyAll();
        }
        // The release (PlayerTask4 10) does nothing once stopped is set, so it runs first.
        Runnable release = new PlayerTask4(this, 10);
        // Queued behind tasks already posted, so they run first; quitSafely still delivers
        // messages that are already due.
        handler.post(() -> {
            release.run();
            stopped = true;
            thread.quitSafely();
        });
    }

    @Override
    public final void setMuted(boolean muted) {
        this.muted = muted;
        AudioTrack track = audioTrack;
        if (track != null) {
            // The global DebugLog.muted flag silences output too, even when this player is not
            // muted.
            track.setVolume(muted || DebugLog.muted ? 0.0f : 1.0f);
        }
    }

    @Override
    public final void setListener(Callback listener) {
        this.playerListener = listener;
    }

    @Override
    public final void start() {
        // The open is posted before PlayerTask kind 2, and both go to the same handler, so the
        // start always runs after the open.
        release();
        handler.post(new PlayerTask(this, SystemClock.elapsedRealtimeNanos(), 2));
    }

    @Override
    public final boolean isAudioPassthrough() {
        return passthrough;
    }

    @Override
    public final Double getProgress() {
        return (Double) new StreamInfoSupplier(this, 1).invoke();
    }

    // ---- state reported to the listener

    public final void reportState(BaseKey event) {
        // Read once into a local, so a concurrent stop that nulls the field cannot break the
        // posted call; the listener always runs on the main thread.
        Callback listener = playerListener;
        if (listener != null) {
            App.mainHandler.post(() -> listener.invoke(event));
        }
    }

    public final void reportError(String message, boolean retry) {
        // Only the first error is reported, because finished is set right after this check.
        if (stopped || finished) {
            return;
        }
        DebugLog.log("播放出错：" + message);
        finished = true;
        reportState(new PlayerError(message));
        if (retry) {
            reconnectAttempts++;
        }
        // PlayerTask4 kind 10 releases the playback on the player thread.
        handler.post(new PlayerTask4(this, 10));
    }

    public final void fail(String message, boolean retry) {
        reportError(message, retry);
    }

    /**
     * The reconnect counters are reset before reporting, so this error counts no retry.
     */
    public final void abandonReconnect(String reason) {
        awaitingReconnect = false;
        reconnectAttempts = 0;
        reportError(reason, false);
    }

    /**
     * Reported with retry set; the message includes the number of frames decoded, for example 120.
     */
    public final void reportStuck(int frames) {
        reportError("解码卡住（已解 " + frames + " 帧）", true);
    }

    /**
     * PlayerTask4 kind 8 handles the new state on the player thread.
     */
    public final void updateState(int state) {
        this.state = state;
        handler.post(new PlayerTask4(this, 8));
    }

    public final void setStage(int stage) {
        this.stage = stage;
        recordStageTime(stage, SystemClock.elapsedRealtimeNanos());
    }

    /**
     * Only slots 0 to 4 also get an offset, since lastDataTimes has five entries. For example,
     * stage 3 at t with origin t0 stores t minus t0.
     */
    public final void recordStageTime(int stage, long nanos) {
        if (stage >= 0 && stage < stageTimes.length && stageTimes[stage] == 0) {
            stageTimes[stage] = nanos;
            if (stage < lastDataTimes.length) {
                lastDataTimes[stage] = nanos - lastDataTimes[0];
            }
        }
    }

    public final void recordCallback(int kind) {
        callbackCounts[kind]++;
    }

    public final void notifyListeners() {
        if (state == 3) {
            reportState(ConnectionState.INSTANCE);
        }
    }

    public final void updatePlaybackState() {
        // Moves to state 3 only once, the first time a frame is shown after start.
        if (started && hasVideoFrame && state != 3) {
            updateState(3);
        }
        // The watchdog posts itself again every second once started.
        if (!heartbeatStarted) {
            heartbeatStarted = true;
            handler.postDelayed(heartbeatTask, 1000L);
        }
    }

    public final void cancelPendingTimeout() {
        handler.removeCallbacks(frameListener);
    }

    /**
     * Removing before posting keeps at most one check pending and restarts its one-second delay.
     */
    public final void scheduleUnderrunCheck() {
        handler.removeCallbacks(bufferSyncTask);
        handler.postDelayed(bufferSyncTask, 1000L);
    }

    // ---- input

    public final void open(String url) {
        // Any address not starting with "rtsp" counts as RTMP; "rtsps" addresses also match RTSP.
        StreamType type = url.startsWith("rtsp") ? StreamType.RTSP : StreamType.RTMP;
        streamType = type;
        connect();
    }

    public final void connect() {
        if (stopped || finished) {
            return;
        }
        // A MAIN loader with index -1; it becomes both mainLoader and currentSegment.
        RemoteStreamLoader loader = new RemoteStreamLoader(this, RemoteStreamType.MAIN, -1, false);
        mainLoader = loader;
        currentSegment = loader;
        activeSegments.add(loader);
        executor.execute(loader.fastLoader);
    }

    public final void probeLoader(RemoteStreamLoader loader) {
        // Counts reopenings of the main loader that happen before probing has succeeded.
        if (loader == mainLoader && !probed) {
            retryCount++;
        }
    }

    public final void setInputMode(int mode) {
        inputMode = mode;
    }

    public final void markDataReceived() {
        // Arriving data also stores an offset from the open and ends any wait for a reconnect.
        lastDataTimes[3] = SystemClock.elapsedRealtimeNanos() - lastDataTimes[0];
        disconnectTime = SystemClock.elapsedRealtime();
        awaitingReconnect = false;
    }

    public final void startWithFormat(int format, byte[] head) {
        // An out-of-range format, for example -1 or the number of types, falls back to TS.
        streamType = format >= 0 && format < StreamType.values().length ? StreamType.values()[format] : StreamType.TS;
        updateState(6);
        pumpPackets(head.length, head);
    }

    public final void completeLoad(RemoteStreamLoader loader, Object unused) {
        byte[] manifest = manifestBuffer.toByteArray();
        manifestBuffer.reset();
        activeSegments.remove(loader);
        // When nativeHandle is 0 the collected bytes are dropped, but preparation still finishes.
        if (manifest.length > 0 && nativeHandle != 0) {
            Native.writeBytesAt(nativeHandle, manifest.length, manifest);
        }
        finishPreparation();
    }

    public final void completeDashLoad(RemoteStreamLoader loader, Object unused) {
        mimeTypeName = "DASH（fMP4 分片）";
        completeLoad(loader, unused);
    }

    public final void writeSegmentData(int length, byte[] buffer) {
        if (nativeHandle != 0 && length > 0) {
            Native.writeBytesAt(nativeHandle, length, buffer);
        }
    }

    public final void pumpPackets(int length, Object data) {
        // Data that is not a byte array, or a length of 0 or less, only schedules a decode tick.
        if (data instanceof byte[] && length > 0) {
            byte[] bytes = (byte[]) data;
            decodeQueueJ.addLast(new ObjectPair(bytes, length));
            bufferedBytes2 += length;
        }
        scheduleDecode();
    }

    public final void scheduleDecode() {
        handler.post(new PlaybackTicker(this, 1));
    }

    /**
     * Unlike pumpPackets, this posts no decode tick but marks data as received.
     */
    public static void feedData(VideoDecoder decoder, byte[] buffer, int length) {
        decoder.bufferedBytes2 += length;
        decoder.decodeQueueJ.addLast(new ObjectPair(buffer, length));
        decoder.markDataReceived();
    }

    public static void forwardNativeFrame(VideoDecoder decoder, byte[] data, int length) {
        decoder.bufferedBytes2 -= length;
        if (decoder.nativeHandle != 0) {
            Native.writeBytesAt(decoder.nativeHandle, length, data);
        }
        // lastVideoPts never moves backwards.
        decoder.lastVideoPts = Math.max(decoder.lastVideoPts, decoder.lastPtsNanos);
    }

    public final void pushNativeTiming() {
        if (nativeHandle != 0) {
            Native.setRange(nativeHandle, SystemClock.elapsedRealtime());
        }
    }

    public final void sendNativeBytes() {
        RemoteStreamLoader segment = currentSegment;
        if (segment != null) {
            segment.lastDataTimeMs = SystemClock.elapsedRealtime();
        }
        scheduleDecode();
    }

    /**
     * PTS values are in 90 kHz ticks, so dividing by 90 gives ms: a gap of 180000 ticks is 2000
     * ms. A negative gap clamps to 0.
     */
    public final long getDelayMs() {
        return Math.max(0L, (lastVideoPts - lastPresentationUs) / 90);
    }

    public final long getBufferedDurationMs() {
        return Math.max(0L, (lastVideoPts - getLastSamplePts()) / 90);
    }

    public final long getBufferedDurationUs() {
        return getBufferedDurationMs();
    }

    public final long getLastSamplePts() {
        return lastSamplePts;
    }

    public final boolean checkStall(long now) {
        // Ten seconds without data on the current segment counts as a timeout close. For example,
        // a gap of 12000 ms closes it, while a gap of 9000 ms does not.
        if (!stopped && !finished && currentSegment != null && now - currentSegment.lastDataTimeMs >= 10000L) {
            onConnectionClosed(currentSegment, new java.net.SocketTimeoutException());
            return true;
        }
        return false;
    }

    public final void onConnectionClosed(RemoteStreamLoader loader, Exception error) {
        activeSegments.remove(loader);
        channels.remove(loader);
        if (loader == currentSegment) {
            currentSegment = null;
        }
        // A loader closed because it was cancelled ends here without a reconnect.
        if (stopped || finished || loader.canceled) {
            return;
        }
        // A live stream, or any error, reconnects after one second through PlayerTask4 kind 9. A
        // clean end of a non-live stream finishes with state 4.
        if (isLive || error != null) {
            awaitingReconnect = true;
            disconnectTime = SystemClock.elapsedRealtime();
            handler.postDelayed(new PlayerTask4(this, 9), 1000L);
        } else {
            finished = true;
            updateState(4);
        }
    }

    public final void setPaused(boolean paused) {
        synchronized (lock) {
            stopRequested = paused;
            lock.notifyAll();
        }
    }

    public final void syncAudioVideo(SeekRequest request) {
        clock = request;
        lastSeekPts = lastVideoPts;
    }

    public final void syncTick(AudioRouter router) {
        codecStats = router;
        lastPtsNanos = lastVideoPts;
    }

    // ---- decoding

    public final void finishPreparation() {
        isPrepared = true;
        prepareDefault();
    }

    public final void prepareDefault() {
        if (stopped || finished) {
            return;
        }
        updatePlaybackState();
        configureDecoder();
    }

    public final void prepare() {
        release();
    }

    public final void configureDecoder() {
        // A codec is created only while none exists, a format is known and isHdr is off.
        if (stopped || finished || isHdr || codec != null || currentFormat == null) {
            return;
        }
        Surface surface = outputSurface;
        if (surface == null && surfaceView != null) {
            surface = surfaceView.getHolder().getSurface();
        }
        MediaCodec mediaCodec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(currentFormat.mimeType, currentFormat.width, currentFormat.height);
            mediaCodec = MediaCodec.createDecoderByType(currentFormat.mimeType);
            CodecCallback callback = new CodecCallback(this);
            // Codec callbacks are delivered on the player handler, so they run on the same thread
            // as the rest of decoding.
            mediaCodec.setCallback(callback, handler);
            // No crypto and flags 0 configure a decoder.
            mediaCodec.configure(format, surface, null, 0);
            mediaCodec.start();
            // The fields are set only after start succeeds, so a failure leaves codec null and a
            // later call can try again.
            codec = mediaCodec;
            codecInfo = callback;
            codecConfigured = true;
            activeCodecName = mediaCodec.getName();
        } catch (Exception e) {
            // A codec that was created but failed to start is released here, not kept.
            if (mediaCodec != null && codec != mediaCodec) {
                mediaCodec.release();
            }
            // Reported without retry.
            reportError("视频解码器无法启动：" + e.getMessage(), false);
        }
    }

    public final void feedDecoderInput() {
        MediaCodec mediaCodec = codec;
        // Each pass takes one free input index and one queued chunk, and stops when either runs
        // out.
        while (mediaCodec != null && !codecInputQueue.isEmpty() && !decodeQueueJ.isEmpty()) {
            int index = codecInputQueue.removeFirst();
            ObjectPair entry = decodeQueueJ.removeFirst();
            byte[] data = (byte[]) entry.first;
            int length = ((Number) entry.second).intValue();
            // The chunk must fit in the codec's input buffer, or put throws
            // BufferOverflowException.
            mediaCodec.getInputBuffer(index).put(data, 0, length);
            // Converts 90 kHz ticks to microseconds: 90000 ticks gives 1000000 µs. Every chunk in
            // this loop gets the same lastVideoPts.
            mediaCodec.queueInputBuffer(index, 0, length, lastVideoPts * 100 / 9, 0);
            bufferedBytes2 -= length;
        }
    }

    public final void renderOutputBuffer(MediaCodec mediaCodec, int index, long pts90k) {
        lastSamplePts = pts90k;
        hasVideoFrame = true;
        outputRendered = true;
        if (!firstFrameRendered) {
            setStage(6);
        }
        if (mediaCodec != null) {
            // true renders the frame to the surface; with isHdr the buffer is returned without
            // being shown.
            mediaCodec.releaseOutputBuffer(index, !isHdr);
        }
    }

    public final void onOutputFormatChanged(MediaFormat format) {
        // Both keys are needed; the width is kept in channels2 and the height in bitsPerSample.
        if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
            channels2 = format.getInteger(MediaFormat.KEY_WIDTH);
            bitsPerSample = format.getInteger(MediaFormat.KEY_HEIGHT);
            updateVideoScale();
        }
    }

    public final void onCodecException(MediaCodec.CodecException e) {
        // A recoverable error rebuilds the codec and keeps the surface; any other error is
        // reported with retry.
        if (e.isRecoverable()) {
            releaseCodec(true);
            configureDecoder();
        } else {
            reportError("视频解码器出错：" + e.getDiagnosticInfo(), true);
        }
    }

    public final void setDecoderState(int state) {
        audioSettings.pending = state;
    }

    public final void updateVideoScale() {
        AspectVideoLayout layout = audioSink2;
        if (layout != null && channels2 > 0 && bitsPerSample > 0) {
            // For example, 1920 by 1080 gives about 1.78.
            float aspect = channels2 / (float) bitsPerSample;
            // Posted to the main thread because it changes a view.
            App.mainHandler.post(() -> layout.setAspect(aspect));
        }
    }

    public final void updateFrameDelay() {
        if (frameIntervalUs > 0) {
            // Converts µs to 90 kHz ticks: 40000 µs gives 3600 ticks.
            softFrameDuration = frameIntervalUs * 9 / 100;
        }
    }

    public static void dispatchRenderTime(VideoDecoder decoder, int delayMs) {
        decoder.handler.postDelayed(new PlayerTask4(decoder, 8), delayMs);
    }

    /**
     * Releases the video codec on the decoder thread; onReleased then runs on the main thread.
     * surface is the view the codec drew to, kept while the release runs.
     */
    public final void dispatchRelease(boolean keepSurface, boolean wait, SurfaceView surface, Runnable onReleased) {
        // onReleased is posted to the main thread only after releaseCodec has finished on the
        // player thread.
        handler.post(() -> {
            releaseCodec(keepSurface);
            App.mainHandler.post(onReleased);
        });
    }

    /**
     * The caller waits on the latch, which reaches zero after the player thread has released the
     * codec.
     */
    public static CountDownLatch createRenderLatch(VideoDecoder decoder, boolean keepSurface, boolean wait, Object surface, int defaults) {
        CountDownLatch latch = new CountDownLatch(1);
        decoder.handler.post(() -> {
            decoder.releaseCodec(keepSurface);
            latch.countDown();
        });
        return latch;
    }

    public final void flush() {
        // Queued input is dropped along with its byte count.
        decodeQueueJ.clear();
        bufferedBytes2 = 0;
        clockTimer.clear();
        MediaCodec mediaCodec = codec;
        if (mediaCodec != null) {
            codecInputQueue.clear();
            // A codec in callback mode must be started again after flush before it hands out input
            // buffers.
            mediaCodec.flush();
            mediaCodec.start();
        }
    }

    public final void drain() {
        // Every pending output is rendered with the latest lastSamplePts.
        while (!pendingIndices.isEmpty()) {
            int index = pendingIndices.removeFirst();
            renderOutputBuffer(codec, index, lastSamplePts);
        }
    }

    public final void drainPending() {
        drain();
        feedDecoderInput();
    }

    public final void reset(int generation) {
        pendingIndices.clear();
        // Advances the decoder state's writePos by generation.
        audioSettings.writePos += generation;
    }

    public final void clearInputQueue() {
        codecInputQueue.clear();
        emptyAudioInputs.clear();
    }

    public final void clearPendingSamples() {
        pendingAudioFrames.clear();
        decodeQueueJ.clear();
        bufferedBytes2 = 0;
    }

    /**
     * Unlike stop, this leaves the player thread and the codec running.
     */
    public final void close2() {
        for (RemoteStreamLoader loader : activeSegments) {
            loader.cancel();
        }
        activeSegments.clear();
        currentSegment = null;
        mainLoader = null;
    }

    public final void release3() {
        // The watchdog and underrun check are removed so they no longer tick after teardown.
        handler.removeCallbacks(heartbeatTask);
        heartbeatStarted = false;
        handler.removeCallbacks(bufferSyncTask);
        releaseCodec(false);
        releaseAc3Decoder();
        if (nativeHandle != 0) {
            Native.destroyHandle(nativeHandle);
            // Zeroed so later native writes skip the destroyed handle.
            nativeHandle = 0;
        }
    }

    public final void release(boolean retry) {
        releaseCodec(false);
        activeDecoder = null;
        if (retry) {
            // PlayerTask4 kind 1 runs after the release on the player thread.
            handler.post(new PlayerTask4(this, 1));
        }
    }

    public final void releaseCodec(boolean keepSurface) {
        MediaCodec mediaCodec = codec;
        // The fields are cleared before the codec is stopped, so no other code picks up a codec
        // that is being torn down.
        codec = null;
        codecInfo = null;
        codecInputQueue.clear();
        if (mediaCodec != null) {
            try {
                // stop can throw IllegalStateException when the codec is in an error state;
                // release runs regardless.
                mediaCodec.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaCodec.release();
        }
        if (!keepSurface) {
            outputSurface = null;
        }
    }

    public final void resetDecoder() {
        releaseCodec(true);
        codecErrorCount = 0;
        configureDecoder();
    }

    public final void resetPlayback() {
        playbackRate = 1.0f;
        AudioTrack track = audioTrack;
        if (track != null) {
            track.flush();
        }
    }

    public final boolean fallbackToSoftwareDecoder(String reason, boolean force) {
        // Without force, the fallback happens only while drmSession2 is set.
        if (!force && drmSession2 == null) {
            return false;
        }
        DebugLog.log("改用软解：" + reason);
        releaseCodec(true);
        drmSession2 = null;
        nativeDecoder = null;
        configureDecoder();
        return true;
    }

    // ---- audio

    public static boolean isSupportedAudioProfile(int codecId) {
        // 1 MPEG audio, 2 AAC, 3 AC-3, 4 E-AC-3, 5 DTS, 6 Opus, 7 FLAC, 10 PCM, 11/20 decoded by the
        // core, 12 MP2, 13 AC-4, 14 E-AC-3 JOC.
        return codecId == 1 || codecId == 2 || codecId == 10 || codecId == 11 || codecId == 12 || codecId == 20;
    }

    /**
     * Codec id 3 maps to AC-3, 4 and 14 to E-AC-3, and 5 to DTS. The encoding is kept only when
     * the device reports a positive minimum buffer size for it, and any other id gives 0.
     */
    public final int getPassthroughEncoding(int codecId, int sampleRate, int channelMask) {
        int encoding;
        switch (codecId) {
            case 3:
                encoding = AudioFormat.ENCODING_AC3;
                break;
            case 4:
            case 14:
                encoding = AudioFormat.ENCODING_E_AC3;
                break;
            case 5:
                encoding = AudioFormat.ENCODING_DTS;
                break;
            default:
                return 0;
        }
        return AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding) > 0 ? encoding : 0;
    }

    public final boolean isCodecEnabled(int codecId) {
        // Passthrough is probed at 48 kHz with 5.1 channels.
        return isSupportedAudioProfile(codecId) || getPassthroughEncoding(codecId, 48000, AudioFormat.CHANNEL_OUT_5POINT1) != 0;
    }

    public final void disableCodec(int codecId, boolean remember) {
        // Passthrough is turned off only when the active stream uses this codec.
        if (activeCodec != null && activeCodec.codecId == codecId) {
            ac3Passthrough = false;
        }
        if (remember) {
            audioSeeking = true;
        }
    }

    public final void releaseAc3Decoder() {
        long handle = ac3Handle2;
        // The handle is zeroed before it is freed, so a second call frees nothing.
        ac3Handle2 = 0;
        ac3Count = 0;
        ac3Mismatch = false;
        if (handle != 0) {
            Native.freeResource(handle);
        }
    }

    public final void updateAudioClock() {
        AudioTrack track = audioTrack;
        if (track != null && track.getSampleRate() > 0) {
            // Converts written frames to 90 kHz ticks: 48000 frames at 48000 Hz gives 90000.
            audioEndPosition = writtenFrames * 90000L / track.getSampleRate();
        }
    }
}

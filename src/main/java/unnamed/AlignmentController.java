/*
 * Runs a mix of two decoders and an optional alignment pass between them. attachSource takes a
 * VideoDecoder as secondaryStream, creates a MixTimingState shared with both decoders, and either
 * hands it to an existing primaryStream or calls startMixing. startMixing acquires the target URL
 * through UrlRefTracker and opens primaryStream on a NativeRefCounted mixer. alignStreams links
 * the two decoders to a TaskDispatcher, cancelAlignment unlinks them, and stopMixing undoes what
 * startMixing and attachSource set up. restartTask and stopTask are deferred runnables on
 * App.mainHandler that startMixing, setTargetFrame and stopMixing remove or re-post.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import io.dalvitor.App;

public class AlignmentController {
    public TaskDispatcher alignTask;
    public Callback5 idleCallback;
    public AlignState alignMode;
    public int delayCount;
    public int frameRate;
    /**
     * Set by setTargetFrame when it discards an alignment; while it is set, attachSource skips
     * auto-alignment.
     */
    public boolean hasPendingRestart;
    public boolean isActive;
    public boolean isCompleted;
    /**
     * Set when attachSource needs a new primary while a mixer already exists; startMixing reads it
     * once, clears it and passes it to StreamOpener.
     */
    public boolean isSeeking;
    public final long startTime;
    public TaskDispatcher2 listener;
    public MixTimingState mixState;
    public VideoDecoder secondaryStream;
    public final boolean useMixer;
    /**
     * Mode 0 deferred task; startMixing and stopMixing remove it from App.mainHandler so a pending
     * run is dropped.
     */
    public final DeferredTask2 restartTask;
    public Duration alignState;
    public int retryCount;
    public VideoDecoder primaryStream;
    /**
     * Mode 1 deferred task; setTargetFrame re-posts it 2000 ms after each frame change, and
     * stopMixing removes it.
     */
    public final DeferredTask2 stopTask;
    public final Channel2 target;
    public final boolean hasSound;
    /**
     * Holds the same value as mixUrl after an acquire, but stays set when startMixing releases
     * mixUrl and the next acquire fails; stopMixing clears both.
     */
    public String mixName;
    public String mixUrl;
    public long mixStartedAt;
    public final Context context;
    public final Channel2 source;
    /**
     * Created lazily by startMixing with the current frameRate and reused by later primaries; each
     * open adds one to its refCount, and stopMixing calls release once before dropping it.
     */
    public NativeRefCounted mixerRef;
    public Callback5 pendingAlign;
    public Callback5 pendingCallback;

    public AlignmentController(Channel2 a, Channel2 b, int i, Context context, boolean z, boolean z2) {
        this.source = a;
        this.target = b;
        this.context = context;
        this.hasSound = z;
        this.useMixer = z2;
        this.frameRate = i;
        this.alignState = DurationValues.DEFAULT;
        this.alignMode = AlignState.NONE;
        // elapsedRealtime is monotonic, so later differences from this value are unaffected by
        // wall-clock changes.
        this.startTime = SystemClock.elapsedRealtime();
        this.restartTask = new DeferredTask2(this, 0);
        this.stopTask = new DeferredTask2(this, 1);
    }

    /**
     * Returns false and changes nothing when the argument is not a VideoDecoder, null included,
     * since instanceof is false for null.
     */
    public final boolean attachSource(PlaybackCallback uf) {
        VideoDecoder decoder;
        if (uf instanceof VideoDecoder) {
            decoder = (VideoDecoder) uf;
        } else {
            decoder = null;
        }
        if (decoder == null) {
            return false;
        }
        AlignState mode = this.alignMode;
        // Stops any running alignment before the decoders change; the mode reset inside only
        // touches ALIGNING, and the flag is true only for ALIGNED or REALIGNED.
        cancelAlignment(mode == AlignState.ALIGNED || mode == AlignState.REALIGNED);
        this.secondaryStream = decoder;
        // Each attach gets a new timing state: the mode 0 task gives it to the new secondary and
        // the mode 1 task gives it to the primary, so both decoders work on one object.
        final MixTimingState state = new MixTimingState();
        decoder.handler.post(new DispatchTask9(decoder, state, 0));
        this.mixState = state;
        VideoDecoder primary = this.primaryStream;
        if (primary != null) {
            primary.handler.post(new DispatchTask9(primary, state, 1));
        } else {
            // With no primary yet, a surviving mixer means the new primary must reopen with
            // seeking set.
            if (this.mixerRef != null) {
                this.isSeeking = true;
            }
            startMixing();
        }
        // Auto-alignment needs an active controller, no pending restart from setTargetFrame, and
        // the avMixAutoAlign preference, which counts as true when unset.
        if (this.isActive && !this.hasPendingRestart) {
            if (AppSettings.getPreferences().getBoolean("avMixAutoAlign", true)) {
                alignStreams();
            }
        }
        return true;
    }

    /**
     * Tears the mix down before notifying the listener, so the listener sees a stopped controller;
     * with a null listener the message is dropped.
     */
    public final void reportError(String str) {
        stopMixing();
        TaskDispatcher2 errorListener = this.listener;
        if (errorListener != null) {
            errorListener.invoke(str);
        }
    }

    /**
     * Any alignment in progress or finished is discarded first. An equal value only runs
     * pendingCallback. Otherwise, e.g. frameRate 25 and frame 30, it stores 30, posts
     * PlayerTask3(primary, 30, 1) to the primary, sets isCompleted and re-arms stopTask.
     */
    public final void setTargetFrame(int frame) {
        TaskDispatcher task = this.alignTask;
        AlignState none = AlignState.NONE;
        if (task != null || this.alignMode != none) {
            this.hasPendingRestart = true;
            cancelAlignment(false);
            this.alignMode = none;
        }
        int current = this.frameRate;
        if (frame == current) {
            Callback5 y = this.pendingCallback;
            if (y != null) {
                y.invoke();
                return;
            }
            return;
        }
        if (frame != current) {
            this.frameRate = frame;
            VideoDecoder primary = this.primaryStream;
            if (primary != null) {
                primary.handler.post(new PlayerTask3(primary, frame, 1));
            }
        }
        this.isCompleted = true;
        Handler mainHandler = App.mainHandler;
        // Removing before posting keeps only one stopTask pending, so a burst of changes fires it
        // 2000 ms after the last one.
        mainHandler.removeCallbacks(this.stopTask);
        mainHandler.postDelayed(this.stopTask, 2000L);
        Callback5 y2 = this.pendingCallback;
        if (y2 != null) {
            y2.invoke();
        }
    }

    /**
     * Does nothing, leaving alignMode as it is, unless mixState and both decoders exist.
     */
    public final void alignStreams() {
        MixTimingState m = this.mixState;
        if (m == null) {
            return;
        }
        VideoDecoder primary = this.primaryStream;
        if (primary == null) {
            return;
        }
        VideoDecoder secondary = this.secondaryStream;
        if (secondary == null) {
            return;
        }
        cancelAlignment(false);
        this.alignMode = AlignState.ALIGNING;
        // The holder is created first so the callbacks handed to the TaskDispatcher constructor
        // can reach the dispatcher through holder.value, which is filled in right after
        // construction.
        ResultHolder holder = new ResultHolder();
        TaskDispatcher task = new TaskDispatcher(this.hasSound, new DispatchTask4(this, holder, 0), new MultiTask(this, holder, 0));
        holder.value = task;
        this.alignTask = task;
        // Three hooks, which cancelAlignment undoes: the timing-state listener, the secondary's
        // toggle switched on, and a tap listener on the primary.
        m.listener = new DecoderListener(holder, 0);
        secondary.handler.post(new DecoderToggleTask(secondary, true, 1));
        DecoderListener delayListener = new DecoderListener(holder, 1);
        primary.handler.post(new DecoderTapTask(primary, delayListener));
        Callback5 y = this.pendingCallback;
        if (y != null) {
            y.invoke();
        }
    }

    /**
     * Acts only when no primary exists and mixState is set; otherwise it just drops a pending
     * restartTask.
     */
    public final void startMixing() {
        Task task;
        MixTimingState m;
        App.mainHandler.removeCallbacks(this.restartTask);
        if (this.primaryStream == null && (m = this.mixState) != null) {
            // A URL held from an earlier open is released before a new acquire, so this controller
            // never holds two.
            String str = this.mixUrl;
            if (str != null) {
                this.mixUrl = null;
                UrlRefTracker.release(str);
            }
            // Without the mixer no deferred task is passed on. When acquireOrDefer returns false,
            // the error says the server allows only one connection, so audio-video mixing can't be
            // used.
            task = this.useMixer ? new Task(this, this.delayCount) : null;
            if (UrlRefTracker.acquireOrDefer(this.target.url, task)) {
                String acquire = UrlRefTracker.acquire(this.target.url);
                this.mixUrl = acquire;
                this.mixName = acquire;
                this.mixStartedAt = SystemClock.elapsedRealtime();
                final VideoDecoder decoder = new VideoDecoder(this.target, this.context, false, 0L, 12);
                NativeRefCounted mixer = this.mixerRef;
                if (mixer == null) {
                    mixer = new NativeRefCounted(this.frameRate);
                    this.mixerRef = mixer;
                }
                // used is read before it is set, so the first primary on a new mixer sees false
                // and later ones see true; only a reused mixer gets the current frameRate posted
                // to the new decoder.
                boolean used = mixer.used;
                mixer.used = true;
                boolean seeking = this.isSeeking;
                this.isSeeking = false;
                MultiTask readyTask = new MultiTask(decoder, this);
                ErrorSink openErrorSink = new ErrorSink(decoder, this, 0);
                // refCount goes up under the mixer's lock before the opener is queued; stopMixing
                // balances it with one release.
                synchronized (mixer) {
                    mixer.refCount++;
                }
                decoder.handler.post(new StreamOpener(decoder, mixer, seeking, used, m, readyTask, openErrorSink));
                decoder.errorHandler = new ErrorSink(decoder, this, 1);
                if (used) {
                    int i = this.frameRate;
                    decoder.handler.post(new PlayerTask3(decoder, i, 1));
                }
                // primaryStream is set before prepare and start, so later calls see an open
                // primary.
                this.primaryStream = decoder;
                decoder.prepare();
                decoder.start();
                return;
            }
            reportError(Localizer.format("这台服务器只许 1 个连接，不能用音画组合", new Object[0]));
        }
    }

    /**
     * A second call finds every reference null and only runs the cancel and removal steps again.
     */
    public final void stopMixing() {
        Handler mainHandler = App.mainHandler;
        mainHandler.removeCallbacks(this.restartTask);
        mainHandler.removeCallbacks(this.stopTask);
        cancelAlignment(false);
        VideoDecoder primary = this.primaryStream;
        if (primary != null) {
            primary.stop();
        }
        this.primaryStream = null;
        String str = this.mixUrl;
        if (str != null) {
            this.mixUrl = null;
            UrlRefTracker.release(str);
        }
        this.mixName = null;
        this.mixStartedAt = 0L;
        this.secondaryStream = null;
        this.mixState = null;
        NativeRefCounted mixer = this.mixerRef;
        if (mixer != null) {
            mixer.release();
        }
        this.mixerRef = null;
        this.isSeeking = false;
    }

    /**
     * keepState matters only when alignMode is ALIGNING: false resets it to NONE.
     */
    public final void cancelAlignment(boolean keepState) {
        TaskDispatcher task = this.alignTask;
        // The closing job is submitted before shutdown because a shut-down executor rejects new
        // work; any failure to submit is ignored, and shutdown is still called.
        if (task != null && (!task.closed || !task.executor.isShutdown())) {
            task.closed = true;
            try {
                task.executor.execute(new AlignTaskRunnable(task, 0));
            } catch (Throwable e) {
            }
            task.executor.shutdown();
        }
        // The reference is cleared even when the dispatcher was already closed.
        this.alignTask = null;
        MixTimingState m = this.mixState;
        if (m != null) {
            m.listener = null;
        }
        VideoDecoder secondary = this.secondaryStream;
        if (secondary != null) {
            secondary.handler.post(new DecoderToggleTask(secondary, false, 1));
        }
        VideoDecoder primary = this.primaryStream;
        if (primary != null) {
            primary.handler.post(new DecoderTapTask(primary, null));
        }
        if (!keepState && this.alignMode == AlignState.ALIGNING) {
            this.alignMode = AlignState.NONE;
        }
    }
}

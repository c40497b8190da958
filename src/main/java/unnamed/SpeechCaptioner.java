package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The player's speech-to-caption recognizer: an AsrController, with the state the player keeps on
 * it (the source it captions, whether it was started, stopped, released or paused for memory).
 */
public final class SpeechCaptioner extends AsrController {
    /** The message sink, where the user is told about the captioner. */
    public final ControllerCallback notifier;
    /** The same list as pendingTasks. */
    public final ArrayList<Object> pending;
    /** The same buffer as audioBuffer: the captured audio, chunk by chunk. */
    public final AudioBuffer segments;
    /** The channel whose sound is captioned, and its key. */
    public Channel2 source;
    public String sourceKey;
    public NativeHandle nativeSession;
    public Object translator;
    public String lastCaption;
    /** Turned off by the user or the player: no start until it is cleared. */
    public boolean stopped;
    public boolean started;
    public boolean released;
    public boolean failed;
    public boolean pausedForMemory;
    /** Turns captioning off: the captioner stops and is released, then onSessionEnd runs. */
    public final Task2 onDisabled;
    public Task2 onSessionEnd;

    public SpeechCaptioner(Context context, ControllerLambda transcriptListener, ControllerCallback messageSink, TextSink statusSink,
            ValueProvider permissionRequester, TextSink errorSink, ValueProvider secondaryProvider) {
        super(context, transcriptListener, messageSink, statusSink, permissionRequester, errorSink, secondaryProvider);
        this.notifier = messageSink;
        this.pending = pendingTasks;
        this.segments = audioBuffer;
        this.onDisabled = new Task2() {
            @Override
            public Object invoke() {
                stopped = true;
                enabled = false;
                setListening(false);
                release();
                Task2 end = onSessionEnd;
                if (end != null) {
                    end.invoke();
                }
                return Unit.INSTANCE;
            }
        };
    }

    /** Binds the captioner to the channel whose sound it captions; null unbinds it. */
    public final void bind(Channel2 channel) {
        this.source = channel;
        this.sourceKey = channel != null ? AppState.channelKey(channel) : null;
    }

    /**
     * scheduleStart: at once, or 1.5 s after the last start. A stopped or released captioner does
     * not start; a start ends a pause for memory.
     */
    public final void start(boolean immediate) {
        if (stopped || released) {
            return;
        }
        pausedForMemory = false;
        started = true;
        scheduleStart(immediate);
    }

    /** Whether recognition results are wanted now (AsrController.listening). */
    public final void setListening(boolean listening) {
        this.listening = listening;
    }

    /** No more audio goes to this captioner's buffer. */
    public final void stopCapture() {
        if (AudioTap.activeBuffer == audioBuffer) {
            AudioTap.activeBuffer = null;
        }
    }

    /** Clears the status line and the caption waiting to be shown. */
    public final void clearCaptions() {
        lastCaption = null;
        statusSink.accept(null);
    }

    /** stopAll without keeping the engine loaded; the captioner stays released. */
    public final void release() {
        started = false;
        released = true;
        stopAll(false);
    }

    /** fallbackUsable: a bundled model exists for the language and this device can run it. */
    public final boolean canUseOffline(String language) {
        return fallbackUsable(language);
    }
}

// Stand-in for the media engine's player core (see SourceConfig): real player state and events, no
// loading, decoding or rendering.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.function.LongSupplier;

/**
 * Stand-in for the media engine's internal player: the playback loop on its own thread. It takes
 * the player's messages (0 prepare, 1 playWhenReady, 2 do some work, 3 seek, 7 release, 10 select
 * tracks again, 22 playlist updated, 31 audio attributes) and answers the player on its thread
 * once a preparation is done. It loads, decodes and renders nothing, so it is ready as soon as it
 * is asked.
 */
public class Allocator implements Handler.Callback {
    public final SourceConfig player;
    public final HandlerThread playbackThread;
    public final Looper p;
    public final HandlerWrapper handler;
    public final HandlerWrapper n;
    public final HandlerWrapper messenger;
    /** The clock of the loop, in milliseconds since boot. */
    public final LongSupplier v;
    public boolean schedulingEnabled;
    public boolean wakeupEnabled;
    public Object scheduler;
    public boolean N;
    public boolean playWhenReady;
    public int playWhenReadyReason;
    public Timeline seekTimeline;
    public int seekWindowIndex;
    public long seekPositionMs;
    public long lastWorkMs;
    public PlayerAudioAttributes audioAttributes;
    public boolean handleAudioFocus;
    public int selections;

    public Allocator(SourceConfig player) {
        this.player = player;
        this.v = SystemClock::elapsedRealtime;
        this.playbackThread = new HandlerThread("ExoPlayer:Playback", -16);
        playbackThread.start();
        this.p = playbackThread.getLooper();
        this.handler = new HandlerWrapper(new Handler(p, this));
        this.n = handler;
        this.messenger = handler;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                // Nothing to load: the preparation is done at once and the player told so.
                int generation = (Integer) message.obj;
                lastWorkMs = v.getAsLong();
                player.handler.post(() -> player.onLoopReady(generation));
                return true;
            }
            case 1:
                playWhenReady = message.arg1 != 0;
                playWhenReadyReason = message.arg2;
                if (playWhenReady) {
                    handler.sendEmptyMessage(2);
                }
                return true;
            case 2:
                lastWorkMs = v.getAsLong();
                return true;
            case 3: {
                SampleInfo seek = (SampleInfo) message.obj;
                seekTimeline = seek.data;
                seekWindowIndex = seek.size;
                seekPositionMs = seek.timeUs;
                return true;
            }
            case 7: {
                handler.a.removeCallbacksAndMessages(null);
                playbackThread.quit();
                ((ClockedConditionVariable) message.obj).c();
                return true;
            }
            case 10:
                selections++;
                return true;
            case 22:
                // The playlist's sources told of a new timeline; the stand-in's timeline is the
                // player's own.
                lastWorkMs = v.getAsLong();
                return true;
            case 31:
                audioAttributes = (PlayerAudioAttributes) message.obj;
                handleAudioFocus = message.arg1 != 0;
                return true;
            default:
                return false;
        }
    }
}

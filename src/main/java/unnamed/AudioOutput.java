package unnamed;

import android.content.Context;
import android.media.AudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The platform audio output, built by its builder: the capabilities it assumes and its processor
 * chain, the listener told of what happens to it, the track it writes to with the configuration
 * in use, and the state its track callbacks update. pendingCount counts the releases of outputs
 * still running in the background.
 */
public class AudioOutput {
    public static final AtomicInteger pendingCount = new AtomicInteger();

    public final Context context;
    public final PlayerClock capabilities;
    public final MediaSupport processorChain;
    public AudioOutputListener listener;
    /** The holder of the track callbacks currently in use; callbacks of an older one are ignored. */
    public Object currentHolder;
    public OutputConfig outputConfig;
    public OutputTrack track;
    /** When data was last written, on the elapsed-realtime clock. */
    public long lastWriteRealtime;
    public boolean active;
    /** Set once the track has asked for more data. */
    public boolean signalled;

    public AudioOutput(AudioOutputBuilder builder) {
        this.context = builder.context;
        this.capabilities = builder.clock;
        this.processorChain = builder.loadControl;
    }

    /** The track the output writes to. */
    public static final class OutputTrack {
        public final AudioTrack audioTrack;

        public OutputTrack(AudioTrack audioTrack) {
            this.audioTrack = audioTrack;
        }
    }
}

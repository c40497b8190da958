package unnamed;

import android.media.AudioTrack;

/**
 * The audio track whose timestamps an AudioTimestampTracker polls.
 */
public final class AudioTrackHelper {
    public final AudioTrack audioTrack;

    public AudioTrackHelper(AudioTrack audioTrack) {
        this.audioTrack = audioTrack;
    }
}

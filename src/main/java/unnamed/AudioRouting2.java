/*
 * Holds the routing settings for one Format source: mode, output AudioDeviceInfo, mute, gain,
 * passthrough and session id. One constructor copies all of these from another instance, and the
 * other sets starting values.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioRouting2 {
    public final Format source;

    public Defaults mode;

    public AudioDeviceInfo device;

    public boolean muted;

    public int gain;

    public boolean passthrough;

    public int sessionId;

    public AudioRouting2(AudioRouting2 other) {
        this.source = other.source;
        this.mode = other.mode;
        this.device = other.device;
        this.muted = other.muted;
        this.gain = other.gain;
        this.sessionId = other.sessionId;
        this.passthrough = other.passthrough;
    }


    public AudioRouting2(Format source) {
        this.source = source;
        this.mode = Defaults.DEFAULT;
        this.gain = 0;
        // sessionId starts at -1 rather than 0, while muted, passthrough and device keep the Java
        // defaults false, false and null.
        this.sessionId = -1;
    }
}

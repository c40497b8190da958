/*
 * Checks whether the platform can play a compressed audio encoding directly (passthrough), chooses
 * a channel mask for it, and labels masks for display. isDirectPlaybackSupported builds an
 * AudioFormat from the encoding, a sample rate and a mask, then asks AudioManager on API 33+ or
 * AudioTrack on older releases. It reports any thrown error as unsupported.
 * pickPassthroughChannels builds on that check, and MEDIA_ATTRIBUTES is the shared media/movie
 * attribute set built once in the static initializer.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public abstract class AudioPassthroughSupport {
    /**
     * Usage USAGE_MEDIA with content type CONTENT_TYPE_MOVIE, built once by the static initializer
     * below.
     */
    public static final AudioAttributes MEDIA_ATTRIBUTES;
    public static final ParsedSps CACHE;
    /** Playback stalls of passthrough audio: countA for AC-3, countB for E-AC-3, total the bits of the codecs that stalled. */
    public static final ParsedSps stallCounters = new ParsedSps();

    static {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .build();
        MEDIA_ATTRIBUTES = attrs;
        CACHE = new ParsedSps();
    }

    public static boolean isDirectPlaybackSupported(int encoding, int profile, int channelCount, AudioAttributes attributes) {
        // The profile argument is used as the sample rate, so 0 or a negative value is checked as
        // 48000 Hz.
        if (profile <= 0) profile = 48000;
        Object result;
        try {
            // getDirectPlaybackSupport returns a bit set of direct modes, so any nonzero value
            // counts as supported; the channelCount argument is passed as the channel mask.
            result = Build.VERSION.SDK_INT >= 33
                    ? AudioManager.getDirectPlaybackSupport(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(profile).setChannelMask(channelCount).build(), attributes) != 0
                    : AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setEncoding(encoding).setSampleRate(profile).setChannelMask(channelCount).build(), attributes);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        // A Failure from the catch block becomes false, so the method never throws.
        Boolean valueOf = Boolean.FALSE;
        return (Boolean) (result instanceof Failure ? valueOf : result);
    }

    public static int pickPassthroughChannels(int encoding, int profile, int channelCount, AudioAttributes attributes) {
        if (isDirectPlaybackSupported(encoding, profile, channelCount, attributes)) return channelCount;
        // Below API 33 only, a rejected mask is retried as stereo (12, CHANNEL_OUT_STEREO); for
        // example 252 (5.1) rejected and stereo accepted returns 12, and both rejected returns 0.
        if (Build.VERSION.SDK_INT < 33 && channelCount != 12 && isDirectPlaybackSupported(encoding, profile, 12, attributes)) {
            return 12;
        }
        return 0;
    }

    public static String channelLayoutName(int channelCount) {
        switch (channelCount) {
            case 4:
                return "1.0";
            case 12:
                return "2.0";
            case 252:
                return "5.1";
            case 6396:
                return "7.1";
            default:
                // Unlisted masks print in hex, for example 1020 gives "0x3fc".
                Radix.checkRadix(16);
                return "0x" + Integer.toString(channelCount, 16);
        }
    }
}

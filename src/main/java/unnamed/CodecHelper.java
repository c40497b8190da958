package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * What the device can do with Dolby audio.
 */
public final class CodecHelper {
    private CodecHelper() {
    }

    /**
     * True when the device decodes AC-3 or E-AC-3 itself, or its audio output takes E-AC-3 or
     * AC-3 directly.
     */
    public static boolean isDolbyDevice(Context context) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("audio/ac3") || type.equalsIgnoreCase("audio/eac3")) {
                    return true;
                }
            }
        }
        return AudioPassthroughSupport.isDirectPlaybackSupported(AudioFormat.ENCODING_E_AC3, 48000, AudioFormat.CHANNEL_OUT_5POINT1, AudioPassthroughSupport.MEDIA_ATTRIBUTES)
                || AudioPassthroughSupport.isDirectPlaybackSupported(AudioFormat.ENCODING_AC3, 48000, AudioFormat.CHANNEL_OUT_5POINT1, AudioPassthroughSupport.MEDIA_ATTRIBUTES);
    }
}

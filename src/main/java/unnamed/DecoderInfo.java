package unnamed;

import android.media.MediaCodecInfo;

/**
 * One decoder of the device for one MIME type, as DecoderUtil lists them.
 */
public final class DecoderInfo {
    public final String name;
    public final String mimeType;
    public final MediaCodecInfo.CodecCapabilities capabilities;
    public final boolean secure;
    public final boolean tunneling;

    public DecoderInfo(String name, String mimeType, MediaCodecInfo.CodecCapabilities capabilities, boolean secure, boolean tunneling) {
        this.name = name;
        this.mimeType = mimeType;
        this.capabilities = capabilities;
        this.secure = secure;
        this.tunneling = tunneling;
    }
}

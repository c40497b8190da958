package unnamed;

/**
 * What a codec is configured with: the codec's info (a CodecInfo), the media format, the output
 * surface (null for none), the crypto (null for clear content) and the loudness controller host.
 */
public final class CodecConfig {
    public final Object codecInfo;
    public final Object format;
    public final Object surface;
    public final Object crypto;
    public final Object host;

    public CodecConfig(CodecInfo codecInfo, Object format, Object surface, Object crypto, Object host) {
        this.codecInfo = codecInfo;
        this.format = format;
        this.surface = surface;
        this.crypto = crypto;
        this.host = host;
    }
}

/*
 * Holds a Format and a DecoderConfig together in two public final fields set at construction.
 */
package unnamed;

public final class FormatBinding {
    public final Format format;
    public final DecoderConfig decoderConfig;

    public FormatBinding(Format format, DecoderConfig decoderConfig) {
        this.format = format;
        this.decoderConfig = decoderConfig;
    }
}

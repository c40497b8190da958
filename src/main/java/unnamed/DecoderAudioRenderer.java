package unnamed;

import android.os.Handler;

/**
 * An audio renderer that decodes with a decoder of its own (createDecoder) and plays the decoded
 * PCM (getOutputFormat) through sink. Its events go to eventListener on eventHandler.
 */
public abstract class DecoderAudioRenderer extends PlainRenderer {
    public final Handler eventHandler;
    public final AudioEventListener eventListener;
    public final AudioSink sink;

    public DecoderAudioRenderer(Handler eventHandler, AudioEventListener eventListener, AudioSink sink) {
        super(1);
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.sink = sink;
    }

    public abstract String getName();

    /** How far the renderer supports format: 0 not at all, 1 not with this sink, 2 not when encrypted, 4 fully. */
    public abstract int supportsFormat(Format format);

    public abstract Decoder createDecoder(Format format);

    /** The PCM format the decoder puts out. */
    public abstract Format getOutputFormat(Decoder decoder);

    /** Whether the sink can play format. */
    public final boolean sinkSupportsFormat(Format format) {
        return sink.c(format);
    }
}

/*
 * Holds what a platform-codec audio renderer is built from: the context, the codec adapter factory
 * and codec selector, the event handler and listener, and the sink it plays through. The fields
 * are only stored here and are not changed after construction.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * The audio renderer that decodes with the platform's codecs and plays through sink.
 */
public final class DecoderRenderer extends PlainRenderer {
    public final Context context;
    public final AudioFocusHelper codecAdapterFactory;
    public final FileSource codecSelector;
    public final Handler eventHandler;
    public final AudioSource eventListener;
    public final RawAudioBypassSink sink;

    public DecoderRenderer(Context context, AudioFocusHelper codecAdapterFactory, FileSource codecSelector, Handler eventHandler, AudioSource eventListener, RawAudioBypassSink sink) {
        // 1 is the same renderer kind that DecoderAudioRenderer passes for audio.
        super(1);
        this.context = context;
        this.codecAdapterFactory = codecAdapterFactory;
        this.codecSelector = codecSelector;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.sink = sink;
    }
}

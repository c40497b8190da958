/*
 * Renders MPEG audio Layer II by decoding it with Mp2Decoder and handing the output to the audio
 * sink given to the constructor. supportsFormat builds its PCM format with the same
 * Bundles.createFormat call that getOutputFormat uses. The sink is therefore judged on the input's
 * channel count and sample rate in the form the decoder reports.
 */
package unnamed;

import android.os.Handler;

public final class Mp2Renderer extends DecoderAudioRenderer {
    @Override
    public final String getName() {
        return "Mp2Renderer";
    }

    @Override
    public final Decoder createDecoder(Format format) {
        return new Mp2Decoder(format);
    }

    @Override
    public final Format getOutputFormat(Decoder decoder) {
        Mp2Decoder decoder2 = (Mp2Decoder) decoder;
        return Bundles.createFormat(2, decoder2.channelCount, decoder2.sampleRate);
    }

    @Override
    public final int supportsFormat(Format format) {
        if (!StringUtils3.areEqual(format.sampleMimeType, "audio/mpeg-L2")) {
            // Any other MIME type gets 0.
            return 0;
        }
        Format pcmFormat = Bundles.createFormat(2, format.channelCount, format.sampleRate);
        // Returns 1 when the sink rejects the matching PCM format, and 4 otherwise.
        if (!sinkSupportsFormat(pcmFormat)) {
            return 1;
        }
        return 4;
    }

    public Mp2Renderer(Handler eventHandler, AudioEventListener eventListener, AudioSink audioOutput) {
        super(eventHandler, eventListener, audioOutput);
    }
}

/*
 * Decodes AC-3, E-AC-3 and E-AC-3 JOC audio in software and reports the PCM format it outputs.
 * supportsFormat checks the MIME type, encryption and whether the sink accepts PCM at the stream's
 * rate. createDecoder builds an Ac3Decoder that shares the renderer's SizedCodecWrapper.
 * getOutputFormat reads that wrapper's pendingFrameCount as the output rate when it is in range,
 * and otherwise uses the decoder's sampleRate.
 */
package unnamed;

import android.os.Handler;

public final class Ac3FallbackRenderer extends DecoderAudioRenderer {
    public final SizedCodecWrapper config;

    public Ac3FallbackRenderer(Handler handler0, AudioSource audioSink1, RawAudioBypassSink sinkConfig) {
        // The same SizedCodecWrapper goes to the base class and into config, so decoders created
        // here share it.
        super(handler0, audioSink1, new SizedCodecWrapper(sinkConfig));
        config = (SizedCodecWrapper) sink;
    }

    @Override
    public final Decoder createDecoder(Format format) {
        return new Ac3Decoder(format, this.config);
    }

    @Override
    public final Format getOutputFormat(Decoder codecWrapper) {
        Ac3Decoder decoder = (Ac3Decoder) codecWrapper;
        int decode = this.config.pendingFrameCount;
        Integer rate = decode;
        // Only 8000 to 192000 counts as a usable rate. For example, 44100 is used as is, while 0
        // or 384000 falls back to decoder.sampleRate.
        if (8000 > decode || decode >= 192001) {
            rate = null;
        }
        return Bundles.createFormat(2, 2, rate != null ? rate.intValue() : decoder.sampleRate);
    }

    @Override
    public final int supportsFormat(Format format) {
        String string2 = format.sampleMimeType;
        if (!StringUtils3.areEqual(string2, "audio/ac3") && !StringUtils3.areEqual(string2, "audio/eac3")
                && !StringUtils3.areEqual(string2, "audio/eac3-joc")) {
            // The result is 0 for any other MIME type, 2 for any encrypted format, 1 when the sink
            // rejects the PCM format, and 4 otherwise.
            return 0;
        }
        if (format.cryptoType != 0) {
            return 2;
        }
        int nSampleRate = format.sampleRate;
        Integer rate = nSampleRate;
        // A missing or non-positive sample rate is checked against the sink as 48000.
        if (nSampleRate <= 0) {
            rate = null;
        }
        // Decoded output is 16-bit stereo; check that the sink can play it.
        Format createAudioFormat = Bundles.createFormat(2, 2, rate != null ? rate.intValue() : 48000);
        if (!sinkSupportsFormat(createAudioFormat)) {
            return 1;
        }
        return 4;
    }

    @Override
    public final String getName() {
        return "Ac3FallbackRenderer";
    }
}

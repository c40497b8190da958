/*
 * Passes format checks on to the wrapped AudioSink, except that while skipNonRawAudio is set, any
 * format whose sample MIME type is not audio/raw gets 0 from q and false from c without reaching
 * it.
 */
package unnamed;

public final class RawAudioBypassSink extends AudioSinkWrapper {
    /**
     * Volatile, so a change made on another thread is seen by the next check.
     */
    public volatile boolean skipNonRawAudio;

    public RawAudioBypassSink(Object o) {
        super(o);
    }

    @Override
    public final int q(Format format) {
        if (this.skipNonRawAudio && !StringUtils3.areEqual(format.sampleMimeType, "audio/raw")) {
            return 0;
        }
        return ((AudioSink) a).q(format);
    }

    @Override
    public final boolean c(Format format) {
        return (!this.skipNonRawAudio || StringUtils3.areEqual(format.sampleMimeType, "audio/raw")) && ((AudioSink) a).c(format);
    }
}

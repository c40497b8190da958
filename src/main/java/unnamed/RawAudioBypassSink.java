package unnamed;

/**
 * When skipNonRawAudio is set, formats other than audio/raw are refused. Otherwise, each call is
 * passed to a.
 */
public final class RawAudioBypassSink extends es {
    public volatile boolean skipNonRawAudio;

    public RawAudioBypassSink(Object o) {
        super(o);
    }

    @Override
    public final int q(ds format) {
        if (this.skipNonRawAudio && !StringUtils3.areEqual(format.n, "audio/raw")) {
            return 0;
        }
        return ((f7) a).q(format);
    }

    @Override
    public final boolean c(ds format) {
        return (!this.skipNonRawAudio || StringUtils3.areEqual(format.n, "audio/raw")) && ((f7) a).c(format);
    }
}

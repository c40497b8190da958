/*
 * Callback that holds a translation session, a BoolBox, a timestamp and two ResultHolders. When
 * invoked with Results, it bundles them with these captured values into a TranslationResultTask
 * for the session's scheduler.
 */
package unnamed;

public final class ProcessingCallback implements Callback {
    public final SubtitleTranslationSession host;
    public final BoolBox source;
    public final long timestampUs;
    public final ResultHolder startListener;
    public final ResultHolder endListener;

    public ProcessingCallback(SubtitleTranslationSession host, BoolBox source, long timestampUs, ResultHolder startListener, ResultHolder endListener) {
        this.host = host;
        this.source = source;
        this.timestampUs = timestampUs;
        this.startListener = startListener;
        this.endListener = endListener;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a Results.
        Results r = (Results) obj;
        SubtitleTranslationSession host = this.host;
        // Work goes to the host's scheduler, so results arrive asynchronously while this returns
        // Unit.INSTANCE immediately.
        host.scheduler.submit(new TranslationResultTask(this.source, host, this.timestampUs, this.startListener, r, this.endListener));
        return Unit.INSTANCE;
    }
}

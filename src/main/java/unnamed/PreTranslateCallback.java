package unnamed;

/**
 * Result of a translation made ahead of time for a queued subtitle line. Like ProcessingCallback
 * it hands the result to the session's scheduler, which applies it with PreTranslationResultTask.
 */
public final class PreTranslateCallback implements Callback {
    public final SubtitleTranslationSession host;
    public final BoolBox handled;
    public final long generation;
    public final String text;

    public PreTranslateCallback(SubtitleTranslationSession host, BoolBox handled, long generation, String text) {
        this.host = host;
        this.handled = handled;
        this.generation = generation;
        this.text = text;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Results argument throws ClassCastException.
        Results r = (Results) obj;
        SubtitleTranslationSession host = this.host;
        host.scheduler.submit(new PreTranslationResultTask(this.handled, host, this.generation, this.text, r));
        return Unit.INSTANCE;
    }
}

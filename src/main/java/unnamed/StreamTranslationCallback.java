package unnamed;

/**
 * Result of a translation the subtitle stream asked for (act "tr"). Like ProcessingCallback it
 * hands the result to the session's scheduler, which applies it with LoadCompletionTask.
 */
public final class StreamTranslationCallback implements Callback {
    public final SubtitleTranslationSession host;
    public final BoolBox handled;
    public final long generation;
    public final long requestId;
    public final boolean commit;
    public final String source;

    public StreamTranslationCallback(SubtitleTranslationSession host, BoolBox handled, long generation, long requestId, boolean commit, String source) {
        this.host = host;
        this.handled = handled;
        this.generation = generation;
        this.requestId = requestId;
        this.commit = commit;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Results argument throws ClassCastException.
        Results r = (Results) obj;
        SubtitleTranslationSession host = this.host;
        // Only final text is cached, under its source text.
        host.scheduler.submit(new LoadCompletionTask(this.handled, host, this.generation, this.requestId, r, this.commit, this.source));
        return Unit.INSTANCE;
    }
}

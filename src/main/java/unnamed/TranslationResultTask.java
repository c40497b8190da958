package unnamed;

/**
 * Applies the finished translation of the subtitle line now shown, on the session's scheduler.
 * Like PreTranslationResultTask for a pre-translation, but the request is the session's inflight one: it is
 * cleared when it is still that one.
 */
public final class TranslationResultTask implements Supplier {
    public final BoolBox handled;
    public final SubtitleTranslationSession session;
    public final long generation;
    public final ResultHolder request;
    public final Results result;
    public final ResultHolder text;

    public TranslationResultTask(BoolBox handled, SubtitleTranslationSession session, long generation, ResultHolder request, Results result, ResultHolder text) {
        this.handled = handled;
        this.session = session;
        this.generation = generation;
        this.request = request;
        this.result = result;
        this.text = text;
    }

    @Override
    public final Object call() {
        Unit obj = Unit.INSTANCE;
        // handled is set before any early return, so translate's caller knows the request ended.
        this.handled.enabled = true;
        SubtitleTranslationSession engine = this.session;
        // A result from an earlier generation is dropped and changes nothing else.
        if (engine.generation != this.generation) {
            return obj;
        }
        // request.value is still null when the callback came back before translate returned.
        if (this.request.value != null && engine.inflight == this.request.value) {
            engine.inflight = null;
        }
        String str = (String) this.text.value;
        Object rObj = this.result.value;
        if (!(rObj instanceof Failure)) {
            SubtitleTranslationResult translation = (SubtitleTranslationResult) rObj;
            engine.cacheTranslation(str, translation);
            // Any success resets the error counters and lifts the pause.
            engine.errorCount = 0;
            engine.consecutiveErrorCount = 0;
            engine.paused = false;
            engine.pausedAcrossSwitch = false;
            if (StringUtils3.areEqual(engine.lastSourceText, str)) {
                SubtitleTranslationSession.finishSegment(engine, str, translation);
            }
            engine.drainPreTranslate();
            return obj;
        }
        TranslateException translateException = AppHelper.toTranslateError(Results.exceptionOrNull(rObj));
        // This error kind returns quietly: onError is not called and the queue is not drained.
        if (StringUtils3.areEqual(translateException, DefaultLoader.INSTANCE)) {
            return obj;
        }
        engine.onError(translateException);
        // The untranslated text is shown while it is still the latest line and the controller
        // still uses this session.
        if (StringUtils3.areEqual(engine.lastSourceText, str)) {
            CaptionSinkCallback callback2 = engine.host;
            if (callback2 != null) {
                PlaybackController playbackController = callback2.player;
                if (playbackController.liveSpeechRecognizer == callback2.owner) {
                    playbackController.messageHelper.show(str, null, null, playbackController.speechCaptioner != null && playbackController.subtitleTracks.selectedIndex < 0, false);
                }
            }
        }
        if (engine.paused) {
            engine.preTranslateQueue.clear();
        } else {
            engine.drainPreTranslate();
        }
        return obj;
    }
}

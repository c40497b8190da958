/*
 * Applies, on the session's scheduler, the outcome of one translation made ahead of time, and
 * first sets the shared handled flag. A result whose generation no longer matches the session's is
 * dropped. A success is cached, clears the error counters and pause flags, finishes the segment
 * when its text is the line now shown, and drains the queue further. A failure other than
 * DefaultLoader's is reported, shows the line untranslated when it is current, and then either
 * clears the queue (paused) or keeps draining.
 */
package unnamed;

import java.util.AbstractMap;

public final class PreTranslationResultTask implements Supplier {
    @Override
    public final Object call() {
        Unit obj = Unit.INSTANCE;
        // Set before the generation check, so the flag turns true even for a result that is then
        // dropped.
        this.handled.enabled = true;
        SubtitleTranslationSession engine = this.session;
        // itemIndex carries the generation taken when the request went out; after a session reset
        // the numbers differ and nothing below runs.
        if (engine.generation != this.itemIndex) {
            return obj;
        }
        AbstractMap map = engine.inFlightByText;
        String str = this.text;
        // The text leaves inFlightByText before either branch, so a later line with the same text
        // can be requested again.
        map.remove(str);
        Results r = this.result;
        Object rObj = r.value;
        if (!(rObj instanceof Failure)) {
            SubtitleTranslationResult translation = (SubtitleTranslationResult) rObj;
            engine.cacheTranslation(str, translation);
            engine.errorCount = 0;
            engine.consecutiveErrorCount = 0;
            engine.paused = false;
            engine.pausedAcrossSwitch = false;
            if (StringUtils3.areEqual(engine.lastSourceText, str)) {
                SubtitleTranslationSession.finishSegment(engine, str, translation);
            }
            engine.drainPreTranslate();
        }
        // Null for a success, so at most one of the two branches does work.
        Throwable error = Results.exceptionOrNull(rObj);
        if (error != null) {
            TranslateException translateException = AppHelper.toTranslateError(error);
            // This error ends the task quietly: no onError, no message and no further draining.
            if (StringUtils3.areEqual(translateException, DefaultLoader.INSTANCE)) {
                return obj;
            }
            engine.onError(translateException);
            if (StringUtils3.areEqual(engine.lastSourceText, str)) {
                CaptionSinkCallback callback2 = engine.host;
                if (callback2 != null) {
                    PlaybackController playbackController = callback2.player;
                    Object engineRef = callback2.owner;
                    // The message shows only while this session is still the player's live speech
                    // recognizer; its fourth argument is true when speech captions run and no
                    // subtitle track is selected.
                    if (playbackController.liveSpeechRecognizer == engineRef) {
                        playbackController.messageHelper.show(str, null, null, playbackController.speechCaptioner != null && playbackController.subtitleTracks.selectedIndex < 0, false);
                    }
                }
            }
            // Checked after onError, which may have paused the session.
            if (engine.paused) {
                engine.preTranslateQueue.clear();
            }
            else {
                engine.drainPreTranslate();
            }
        }
        return obj;
    }

    public final BoolBox handled;
    public final SubtitleTranslationSession session;
    public final String text;
    public final long itemIndex;
    public final Results result;

    public PreTranslationResultTask(BoolBox flag, SubtitleTranslationSession engine, long j, String str, Results result) {
        this.handled = flag;
        this.session = engine;
        this.itemIndex = j;
        this.text = str;
        this.result = result;
    }
}

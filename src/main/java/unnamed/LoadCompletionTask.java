/*
 * Applies the outcome of one subtitle translation request to its session. invoke first marks the
 * flag, then acts only if the session's generation still equals the one captured at request time.
 * A success is cached when allowed, clears the error counters and pause state, and is sent back. A
 * failure is mapped to a TranslateException, recorded, and answered with an empty failed result
 * followed by a config sync.
 */
package unnamed;

import java.util.HashMap;

public final class LoadCompletionTask implements Task2 {
    public final BoolBox flag;
    public final SubtitleTranslationSession session;
    public final long generation;
    public final long requestId;
    public final Results result;
    public final boolean cacheable;
    public final String cacheKey;

    public LoadCompletionTask(BoolBox flag, SubtitleTranslationSession session, long generation, long requestId, Results result, boolean cacheable, String cacheKey) {
        this.flag = flag;
        this.session = session;
        this.generation = generation;
        this.requestId = requestId;
        this.result = result;
        this.cacheable = cacheable;
        this.cacheKey = cacheKey;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Set before the generation check, so the flag records completion even when the result is
        // discarded.
        this.flag.enabled = true;
        SubtitleTranslationSession session = this.session;
        // 会话已切换时丢弃结果
        if (session.generation == this.generation) {
            HashMap pendingCancels = session.pendingCancels;
            long requestId = this.requestId;
            // The request is finished either way, so it no longer needs cancelling.
            pendingCancels.remove(Long.valueOf(requestId));
            Object value = this.result.value;
            if (!(value instanceof Failure)) {
                SubtitleTranslationResult translation = (SubtitleTranslationResult) value;
                if (this.cacheable) {
                    session.cacheTranslation(this.cacheKey, translation);
                }

                session.errorCount = 0;
                session.consecutiveErrorCount = 0;
                session.paused = false;
                session.pausedAcrossSwitch = false;
                String text = translation.translatedText;
                // The last argument is true when translation was skipped for the same language or
                // the text came back equal to the cache key.
                SubtitleTranslationSession.sendResult(session, requestId, true, text, translation.skippedSameLanguage || StringUtils3.areEqual(text, this.cacheKey));
            }

            Throwable cause = Results.exceptionOrNull(value);
            if (cause != null) {
                TranslateException error = AppHelper.toTranslateError(cause);
                // An error equal to DefaultLoader.INSTANCE skips onError, and no reply is sent.
                if (!StringUtils3.areEqual(error, DefaultLoader.INSTANCE)) {
                    session.onError(error);
                    SubtitleTranslationSession.sendResult(session, requestId, false, "", false);
                    session.syncConfig();
                }
            }
        }

        return unit;
    }
}

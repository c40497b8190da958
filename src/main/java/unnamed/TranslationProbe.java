/*
 * Runs one trial translation through the service and times it. The result goes to the callback
 * wrapped in Results: either the trimmed text, or a failure for a timeout, an empty answer or a
 * thrown error.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tests a translation config by translating one short phrase off the calling thread. The callback
 * gets Results holding the translated text, or a failure; nothing is reported once cancelled.
 */
public final class TranslationProbe implements Runnable {
    public final AtomicBoolean cancelled;
    public final TranslationService service;
    public final String text;
    public final String language;
    public final SubtitleTranslationConfig config;
    public final long timeoutMs;
    public final Task2[] cancelActions;
    public final Callback callback;

    public TranslationProbe(AtomicBoolean cancelled, TranslationService service, String text, String language, SubtitleTranslationConfig config, long timeoutMs, Task2[] cancelActions, Callback callback) {
        this.cancelled = cancelled;
        this.service = service;
        this.text = text;
        this.language = language;
        this.config = config;
        this.timeoutMs = timeoutMs;
        this.cancelActions = cancelActions;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // If cancelled before the work starts, the service is never called.
        if (this.cancelled.get()) {
            return;
        }
        long start = System.currentTimeMillis();
        Object result;
        try {
            String translated = StringUtils.trim(this.service.callProvider(this.text, this.language, this.config, null,
                    new TaskCallback(this.cancelActions, this.cancelled, this.service))).toString();
            // The timeout is checked only after callProvider returns, so a slow call runs to its
            // end. Its answer is then turned into a failure.
            if (System.currentTimeMillis() - start > this.timeoutMs) {
                // An answer later than the timeout fails the probe.
                result = AppHelper.createFailure(DefaultLoader.INSTANCE);
            } else {
                // An answer that is empty after trimming counts as a failure.
                result = translated.length() == 0 ? AppHelper.createFailure(EmptyResult.INSTANCE) : translated;
            }
        } catch (Throwable error) {
            // Any Throwable, errors included, becomes a failure of the translate error kind.
            result = AppHelper.createFailure(AppHelper.toTranslateError(error));
        }
        // Cancellation is checked again, so a cancel during the call means no callback.
        if (!this.cancelled.get()) {
            this.callback.invoke(new Results(result));
        }
    }
}

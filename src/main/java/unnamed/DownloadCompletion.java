package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** The end of a language-pack download: the same as PostingCallback, told through finish. */
public final class DownloadCompletion {
    public final PostingCallback callback;

    public DownloadCompletion(AsrController host, ResultHolder timeoutHolder, AtomicBoolean finished, boolean google,
            String locale, LanguagePackCallback listener) {
        this.callback = new PostingCallback(host, timeoutHolder, finished, google, locale, listener);
    }

    /** succeeded is false when the download could not be queued; completed once it is installed. */
    public final void finish(Boolean succeeded, Boolean completed) {
        callback.apply(succeeded, completed);
    }
}

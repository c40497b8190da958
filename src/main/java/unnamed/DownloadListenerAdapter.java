/*
 * Adapts the platform's ModelDownloadListener to a DownloadProgressListener: each of the four
 * callbacks is passed on unchanged, and that listener reports through the PostingCallback the
 * given DownloadCompletion wraps.
 */
package unnamed;

import android.os.Handler;
import android.speech.ModelDownloadListener;
import android.speech.SpeechRecognizer;

/** The same download listener as DownloadProgressListener, reporting to a DownloadCompletion. */
public final class DownloadListenerAdapter implements ModelDownloadListener {
    public final DownloadProgressListener listener;

    public DownloadListenerAdapter(DownloadCompletion completion, Handler handler, SpeechRecognizer recognizer) {
        // Only the completion's callback is kept, so the DownloadCompletion object itself is not
        // held after construction.
        this.listener = new DownloadProgressListener(completion.callback, handler, recognizer);
    }

    @Override
    public final void onError(int error) {
        listener.onError(error);
    }

    @Override
    public final void onProgress(int completedPercent) {
        listener.onProgress(completedPercent);
    }

    @Override
    public final void onScheduled() {
        listener.onScheduled();
    }

    @Override
    public final void onSuccess() {
        listener.onSuccess();
    }
}

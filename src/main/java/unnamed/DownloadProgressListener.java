/*
 * Reports the end of a speech model download to a PostingCallback as two booleans: error gives
 * (true, false), scheduled gives (false, true) and success gives (true, true). Each of these three
 * events first posts a SpeechRecognizerDestroyer for the recognizer to the handler, then calls the
 * callback on the current thread.
 */
package unnamed;

import android.os.Handler;
import android.speech.ModelDownloadListener;
import android.speech.SpeechRecognizer;

public final class DownloadProgressListener implements ModelDownloadListener {
    public final PostingCallback callback;
    public final Handler handler;
    public final SpeechRecognizer recognizer;

    public DownloadProgressListener(PostingCallback callback, Handler handler, SpeechRecognizer recognizer) {
        this.callback = callback;
        this.handler = handler;
        this.recognizer = recognizer;
    }

    @Override // android.speech.ModelDownloadListener
    public final void onError(int i) {
        this.handler.post(new SpeechRecognizerDestroyer(this.recognizer, 2));
        this.callback.apply(true, false);
    }

    @Override // android.speech.ModelDownloadListener
    public final void onProgress(int i) {
    }

    @Override // android.speech.ModelDownloadListener
    public final void onScheduled() {
        this.handler.post(new SpeechRecognizerDestroyer(this.recognizer, 2));
        this.callback.apply(false, true);
    }

    @Override // android.speech.ModelDownloadListener
    public final void onSuccess() {
        this.handler.post(new SpeechRecognizerDestroyer(this.recognizer, 2));
        this.callback.apply(true, true);
    }
}

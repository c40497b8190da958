/*
 * Runnable that calls LanguageSupportCallback.resolveLanguages with its stored flag, listener,
 * handler, callback and recognizer, passing the empty list for both list arguments.
 */
package unnamed;

import android.os.Handler;
import android.speech.SpeechRecognizer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SpeechStarter implements Runnable {
    public final int mode;
    public final AtomicBoolean flag;
    public final ResultHolder listener;
    public final Handler handler;
    public final ListChangeCallback callback;
    public final SpeechRecognizer recognizer;

    public SpeechStarter(AtomicBoolean flag, ResultHolder listener, Handler handler, ListChangeCallback callback, SpeechRecognizer recognizer, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.listener = listener;
        this.handler = handler;
        this.callback = callback;
        this.recognizer = recognizer;
    }

    @Override
    public final void run() {
        // Both branches make the same call with the same arguments, so run does the same for every
        // mode value.
        switch (this.mode) {
            case 0: {
                SpeechRecognizer speechRecognizer = this.recognizer;
                EmptyList emptyList = EmptyList.INSTANCE;
                LanguageSupportCallback.resolveLanguages(this.flag, this.listener, this.handler, this.callback, speechRecognizer, emptyList, emptyList);
                break;
            }
            default: {
                SpeechRecognizer speechRecognizer = this.recognizer;
                EmptyList emptyList = EmptyList.INSTANCE;
                LanguageSupportCallback.resolveLanguages(this.flag, this.listener, this.handler, this.callback, speechRecognizer, emptyList, emptyList);
                break;
            }
        }
    }
}

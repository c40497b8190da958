/*
 * Builds a SpeechRecognizerDestroyer from the same recognizer and kind, and run just delegates to
 * it.
 */
package unnamed;

import android.speech.SpeechRecognizer;

/** The same release of a recognizer as SpeechRecognizerDestroyer. */
public final class RecognizerReleaser implements Runnable {
    public final SpeechRecognizerDestroyer destroyer;

    public RecognizerReleaser(SpeechRecognizer recognizer, int kind) {
        this.destroyer = new SpeechRecognizerDestroyer(recognizer, kind);
    }

    @Override
    public final void run() {
        destroyer.run();
    }
}

/*
 * Every kind runs the same destroy call and swallows any throwable, so the kind passed in does not
 * change behavior and a failing destroy never reaches the caller.
 */
package unnamed;

import android.speech.SpeechRecognizer;

/** Destroys a {@link android.speech.SpeechRecognizer}, ignoring any failure. */
public final class SpeechRecognizerDestroyer implements Runnable {
  public final int kind;

  /** Recognizer to release; torn down on {@link #run()}. */
  public final SpeechRecognizer recognizer;

  public SpeechRecognizerDestroyer(SpeechRecognizer recognizer, int kind) {
    this.kind = kind;
    this.recognizer = recognizer;
  }

  @Override
  public final void run() {
    switch (kind) {
    case 0: {
      try {
        recognizer.destroy();
      } catch (Throwable unused) {
      }
      break;
    }
    case 1: {
      try {
        recognizer.destroy();
      } catch (Throwable unused) {
      }
      break;
    }
    default: {
      try {
        recognizer.destroy();
      } catch (Throwable unused) {
      }
      break;
    }
    }
  }
}

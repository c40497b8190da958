package unnamed;

import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Hears the system recognizer of one AsrController session (token): texts go to the controller's
 * transcript listener, partial ones as not final. A result ends the recognizer's turn, so
 * listening starts again at once; silence or no match retries with the backoff; any other error
 * gives this recognizer up. Callbacks of an older session are ignored.
 */
public final class SystemRecognitionListener implements RecognitionListener {
    public final AsrController controller;
    public final long token;
    public final boolean isGoogle;

    public SystemRecognitionListener(AsrController controller, long token, boolean isGoogle) {
        this.controller = controller;
        this.token = token;
        this.isGoogle = isGoogle;
    }

    /**
     * Starts the recognizer on the audio read from source (16-bit mono PCM at 16 kHz), in the given
     * language, with partial results, telling listener.
     */
    public static void startListening(SpeechRecognizer recognizer, ParcelFileDescriptor source, String language, RecognitionListener listener) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE, source);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
        intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, 16000);
        recognizer.setRecognitionListener(listener);
        recognizer.startListening(intent);
    }

    private void deliver(Bundle results, boolean isFinal) {
        ArrayList texts = results != null ? results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : null;
        if (texts == null || texts.isEmpty()) {
            return;
        }
        String text = (String) texts.get(0);
        if (text != null && text.length() > 0) {
            controller.transcriptListener.deliver(text, Boolean.valueOf(isFinal), controller.language);
        }
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        if (controller.sessionToken != token) {
            return;
        }
        deliver(partialResults, false);
    }

    @Override
    public final void onResults(Bundle results) {
        if (controller.sessionToken != token) {
            return;
        }
        deliver(results, true);
        controller.retryCount = 0;
        controller.scheduleTimeout(0L);
    }

    @Override
    public final void onError(int error) {
        if (controller.sessionToken != token) {
            return;
        }
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            controller.scheduleRetry();
        } else {
            controller.onSystemRecognizerFailed(token, isGoogle);
        }
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        if (controller.sessionToken == token) {
            controller.listening = true;
        }
    }

    @Override
    public final void onEndOfSpeech() {
        if (controller.sessionToken == token) {
            controller.listening = false;
        }
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }
}

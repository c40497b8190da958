package io.dalvitor;

import android.content.ComponentName;

import unnamed.SystemSpeech;

/** The system speech recognizer's component, as SystemSpeech names it. */
public final class SpeechComponents {
    public static final ComponentName recognizer = SystemSpeech.GOOGLE_RECOGNIZER;

    private SpeechComponents() {
    }
}

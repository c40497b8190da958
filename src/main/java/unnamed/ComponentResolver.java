package unnamed;

import android.content.ComponentName;
import android.content.Context;

/** The speech recognizer's component, and the languages the speech menu offers as a programme's spoken one. */
public final class ComponentResolver {
    public static final ComponentName componentName = SystemSpeech.GOOGLE_RECOGNIZER;

    private ComponentResolver() {
    }

    /** Every language the speech recognition can listen for, in the order the menu lists them. */
    public static Iterable resolveAll(Context context) {
        return SpeechSourceLang.entries;
    }
}

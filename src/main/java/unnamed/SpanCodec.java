package unnamed;

import android.os.Bundle;
import android.text.Spanned;

/**
 * Writes one custom span of a cue's text to a Bundle: where it starts and ends, its flags, its
 * kind and the span's own fields (payload).
 */
public final class SpanCodec {
    public static final String KEY_START = "0";
    public static final String KEY_END = "1";
    public static final String KEY_FLAGS = "2";
    public static final String KEY_KIND = "3";
    public static final String KEY_PAYLOAD = "4";

    private SpanCodec() {
    }

    public static Bundle encode(Spanned spanned, Object span, int kind, Bundle payload) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_START, spanned.getSpanStart(span));
        bundle.putInt(KEY_END, spanned.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, spanned.getSpanFlags(span));
        bundle.putInt(KEY_KIND, kind);
        if (payload != null) {
            bundle.putBundle(KEY_PAYLOAD, payload);
        }
        return bundle;
    }
}

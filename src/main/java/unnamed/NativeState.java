package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The native kernel's saved edit state. An edit hands the kernel the saved state and the edit's
 * fields (Native.k); the state the kernel answers replaces the saved one.
 */
public final class NativeState {
    private static final String KEY = "nativeState";

    /** The saved state, empty before the first edit. */
    public static byte[] handle() {
        String saved = AppSettings.getPreferences().getString(KEY, "");
        return Base64.decode(saved, Base64.NO_WRAP);
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Keeps the state the kernel answered; no answer leaves the saved state as it is. */
    public static void apply(byte[] state) {
        if (state == null) {
            return;
        }
        AppSettings.getPreferences().edit().putString(KEY, Base64.encodeToString(state, Base64.NO_WRAP)).apply();
    }
}

package unnamed;

import java.util.ArrayList;

/**
 * The preview setting ("off", "wifi", …) and the settings listeners, under the names the preview
 * code uses.
 */
public final class PreviewSettings {
    public static final ArrayList listeners = AppSettings.listeners;

    private PreviewSettings() {
    }

    public static String getMode() {
        return AppSettings.getPreview();
    }
}

package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The skins of the phone screens. The first one is the base theme, which activities use as it
 * is; the chosen one is the "skin" setting, "sea" when none was chosen.
 */
public final class ThemeManager {
    public static final List<ThemeInfo> themes = Collections.singletonList(
            new ThemeInfo("sea", Strings.format("海", new Object[0]), 0,
                    new int[]{-15626508, -16742433, -16764014, -16738680},
                    new int[]{-10044929, -12339969, -15626508, -8851969}));

    private ThemeManager() {
    }

    /** The skin chosen in the settings; the first one when the saved key names none. */
    public static ThemeInfo current() {
        String key = AppSettings.currentSkin;
        if (key == null) {
            key = AppSettings.getPreferences().getString("skin", "sea");
            if (key == null) key = "sea";
            AppSettings.currentSkin = key;
        }
        for (ThemeInfo theme : themes) {
            if (theme.key.equals(key)) return theme;
        }
        return themes.get(0);
    }
}

package unnamed;

import java.util.List;

/**
 * The programme guide's gate under the name some callers use: the guide is on only with Pro, as
 * LicenseManager decides.
 */
public final class EpgSettings {
    public static final List entries = LicenseManager.entries;

    private EpgSettings() {
    }

    /** The same as LicenseManager.isPro. */
    public static boolean isEnabled() {
        return LicenseManager.isPro();
    }
}

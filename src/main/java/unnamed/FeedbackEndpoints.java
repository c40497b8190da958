package unnamed;

import java.util.List;

/**
 * The licence state under the name some settings code reads it by: LicenseManager's.
 */
public final class FeedbackEndpoints {
    public static final List licenseServers = LicenseManager.licenseServers;

    private FeedbackEndpoints() {
    }

    /** The licence is Pro: LicenseManager.isPro. */
    public static boolean isPro() {
        return LicenseManager.isPro();
    }
}

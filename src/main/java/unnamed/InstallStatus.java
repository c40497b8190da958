package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileVerifier;

/**
 * Records, after an attempt to install the app's baseline profile, whether the profile is
 * compiled: androidx's ProfileVerifier. Its public entry verifies without forcing a check of the
 * current profile, so forceVerifyCurrentProfile is not passed on.
 */
public final class InstallStatus {
    private InstallStatus() {
    }

    public static void record(Context context, boolean forceVerifyCurrentProfile) {
        ProfileVerifier.writeProfileVerification(context);
    }
}

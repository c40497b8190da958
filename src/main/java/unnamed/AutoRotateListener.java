/*
 * Watches device orientation while the player is held in a fixed orientation. Once the device
 * physically reaches that orientation, it hands control back to the sensor if system auto-rotate
 * is on, and then stops listening.
 */
package unnamed;

import android.provider.Settings;
import android.view.OrientationEventListener;

import io.dalvitor.PlayerActivity;

public final class AutoRotateListener extends OrientationEventListener {
    public final PlayerActivity activity;

    public AutoRotateListener(PlayerActivity playerActivity) {
        super(playerActivity);
        this.activity = playerActivity;
    }

    @Override
    public final void onOrientationChanged(int i) {
        // -1 is ORIENTATION_UNKNOWN, reported while the device lies flat, so such readings are
        // skipped.
        if (i == -1) {
            return;
        }
        // Landscape bands run from 60 to 120 and from 240 to 300 degrees; portrait is within 30
        // degrees of 0, so 20 and 340 count and 31 does not.
        boolean nearLandscape = 60 <= i && i < 121 || 240 <= i && i < 301;
        boolean nearPortrait = !(i > 30 && i < 330);
        PlayerActivity playerActivity = this.activity;
        // 6 is SCREEN_ORIENTATION_SENSOR_LANDSCAPE; any other requested value is treated as a
        // portrait lock.
        boolean lockedLandscape = playerActivity.getRequestedOrientation() == 6;
        // Once the device matches the locked orientation, hand control back to the sensor
        if (lockedLandscape && nearLandscape || !lockedLandscape && nearPortrait) {
            // A missing setting counts as 1 (on), and 2 is SCREEN_ORIENTATION_USER; the listener
            // is disabled either way, so the lock stays when auto-rotate is off.
            if (Settings.System.getInt(playerActivity.getContentResolver(), "accelerometer_rotation", 1) == 1) {
                playerActivity.setRequestedOrientation(2);
            }
            this.disable();
        }
    }
}

/*
 * Starts the app's boot work after a boot broadcast when TV autostart is on.
 */
package io.dalvitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.Set;

import unnamed.AppSettings;
import unnamed.BootStartTask;
import unnamed.DeviceUtils;
import unnamed.LicenseManager;
import unnamed.ListUtils;
import unnamed.SetUtils;
import unnamed.StringUtils2;

public final class BootReceiver extends BroadcastReceiver {
    public static final Set bootActions = SetUtils.setOf(new String[]{"android.intent.action.BOOT_COMPLETED",
            "android.intent.action.QUICKBOOT_POWERON", "com.htc.intent.action.QUICKBOOT_POWERON"});

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Acts only on the three listed boot actions, and only when this process loaded the kernel
        // (kernelError null, as App.onCreate leaves it).
        if (ListUtils.contains(bootActions, intent.getAction()) && StringUtils2.kernelError == null) {
            // Also requires a television device and overlay permission.
            if (AppSettings.getPreferences().getBoolean("tvAutostart", false) && DeviceUtils.isTelevision(context)
                    && Settings.canDrawOverlays(context)) {
                // goAsync keeps the broadcast open after onReceive returns; BootStartTask receives
                // the PendingResult and runs once the license is ready.
                BroadcastReceiver.PendingResult result = goAsync();
                LicenseManager.whenReady(new BootStartTask(this, result, context));
            }
        }
    }
}

/*
 * Computes a static flag once, when the class loads, from the device manufacturer and model. Each
 * instance then pairs a UUID with a byte array, stored as given and not copied.
 */
package unnamed;

import android.os.Build;

import java.util.UUID;

public final class DeviceFlags {
   public static final boolean isFireTv;

   static {
      // True only on the Amazon models AFTM and AFTB.
      boolean matches;
      if ("Amazon".equals(Build.MANUFACTURER)) {
         String model = Build.MODEL;
         if ("AFTM".equals(model) || "AFTB".equals(model)) {
            matches = true;
         } else {
            matches = false;
         }
      } else {
         matches = false;
      }

      isFireTv = matches;
   }

   public final UUID uuid;
   public final byte[] data;

   public DeviceFlags(UUID uuid, byte[] data) {
      this.uuid = uuid;
      this.data = data;
   }
}

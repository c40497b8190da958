/*
 * Writes a settings control's new value into stored preferences, one classId per setting, as a
 * Callback whose invoke always returns ActionGroup.COMPLETE. invoke casts p0 to the Integer,
 * Boolean or String that the chosen case expects, so a value of another type throws
 * ClassCastException. Some cases write unconditionally, through CommonUtils.putBoolean or the
 * preferences editor. Others first compare with the stored value and write and notify only on a
 * change, so re-sending the current value raises no event.
 */
package unnamed;

import io.dalvitor.TvActivity;

public final class SettingsUpdater implements Callback {
   public final int classId;

   public SettingsUpdater(int i) {
      this.classId = i;
   }

   /**
    * The activity is not stored; only classId affects behaviour.
    */
   public SettingsUpdater(TvActivity tvActivity, int i) {
      this.classId = i;
   }

   @Override
   public final Object invoke(Object p0) {
      int i = this.classId;
      switch (i) {
      case 0: {
         // Motion is written, and "motion" listeners are notified, every time, even when the value
         // is unchanged.
         int iIntValue = ((Integer) p0).intValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         AppSettings.getPreferences().edit().putInt("motion", iIntValue).apply();
         AppSettings.notifyListeners("motion");
         return ActionGroup.COMPLETE;
      }
      case 1: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // This case and the other putBoolean cases write without first comparing against the
         // stored value.
         CommonUtils.putBoolean("tvListSmall", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 2: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // A missing key counts as false. On a fresh install, turning the switch on writes and
         // notifies, while turning it off writes nothing.
         if (zBooleanValue != AppSettings.getPreferences().getBoolean("showNetworkSpeed", false)) {
            CommonUtils.putBooleanAndNotify("showNetworkSpeed", "showNetworkSpeed", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 3: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvClock", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 4: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // Stored inverted: 0 when the switch is on.
         AppSettings.getPreferences().edit().putInt("tvStartup", zBooleanValue ? 0 : 1).apply();
         return ActionGroup.COMPLETE;
      }
      case 5: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvExitConfirm", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 6: {
         String str = (String) p0;
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // Start page, auto-switch line, caption preset and caption colour are passed to
         // AppSettings setters rather than written here.
         AppSettings.setStartPage(str);
         return ActionGroup.COMPLETE;
      }
      case 7: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         if (zBooleanValue != AppSettings.getPreferences().getBoolean("zapFreeze", false)) {
            CommonUtils.putBooleanAndNotify("zapFreeze", "zapFreeze", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 8: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         AppSettings.setAutoSwitchLine(zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 9: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // rememberLine, surround and passthrough compare with AppSettings getters rather than
         // with a raw default.
         if (zBooleanValue != AppSettings.isRememberLine()) {
            CommonUtils.putBooleanAndNotify("rememberLine", "rememberLine", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 10: {
         String str2 = (String) p0;
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // A stored null aspect counts as "auto", so choosing "auto" then writes nothing. Any
         // other differing string is saved and "aspect" listeners are notified.
         String str4 = AppSettings.getPreferences().getString("aspect", "auto");
         if (!str2.equals(str4 != null ? str4 : "auto")) {
            AppSettings.getPreferences().edit().putString("aspect", str2).apply();
            AppSettings.notifyListeners("aspect");
         }
         return ActionGroup.COMPLETE;
      }
      case 11: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         if (zBooleanValue != AppSettings.isSurround()) {
            CommonUtils.putBooleanAndNotify("surround", "surround", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 12: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         if (zBooleanValue != AppSettings.isPassthrough()) {
            // Drop cached passthrough capability before the setting changes.
            ParsedSps cache = AudioPassthroughSupport.CACHE;
            // The three counters are reset while synchronized on the cache object, so code that
            // locks it never sees a partial reset.
            synchronized (cache) {
               cache.brokenMask = 0;
               cache.ac3Failures = 0;
               cache.eac3Failures = 0;
            }
            CommonUtils.putBooleanAndNotify("passthrough", "passthrough", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 13: {
         int iIntValue = ((Integer) p0).intValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // Scale, bold and lift all notify under the one key "caption", so a single listener key
         // covers all three.
         if (iIntValue != AppSettings.getCaptionScale()) {
            AppSettings.getPreferences().edit().putInt("captionScale", iIntValue).apply();
            AppSettings.notifyListeners("caption");
         }
         return ActionGroup.COMPLETE;
      }
      case 14: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // captionBold defaults to true, so on a fresh install turning it off is a change and
         // turning it on is not.
         if (zBooleanValue != AppSettings.getPreferences().getBoolean("captionBold", true)) {
            CommonUtils.putBooleanAndNotify("captionBold", "caption", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 15: {
         int iIntValue = ((Integer) p0).intValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // p0 indexes AspectMode.values(); a value outside 0 to length-1 throws
         // ArrayIndexOutOfBoundsException before anything is saved.
         AppSettings.setCaptionPreset(AspectMode.values()[iIntValue].value);
         return ActionGroup.COMPLETE;
      }
      case 16: {
         String str6 = (String) p0;
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         AppSettings.setCaptionColor(str6);
         return ActionGroup.COMPLETE;
      }
      case 17: {
         int iIntValue = ((Integer) p0).intValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         if (iIntValue != AppSettings.getCaptionLift()) {
            AppSettings.getPreferences().edit().putInt("captionLift", iIntValue).apply();
            AppSettings.notifyListeners("caption");
         }
         return ActionGroup.COMPLETE;
      }
      case 18: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("avMixRemember", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 19: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("avMixAutoAlign", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 20: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("avMixAuto", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 21: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // Change detection compares with getPlaceholderFlagThree, which reads the value stored
         // under "rtspUdp".
         if (zBooleanValue != AppSettings.getPlaceholderFlagThree()) {
            CommonUtils.putBooleanAndNotify("rtspUdp", "rtspUdp", zBooleanValue);
         }
         return ActionGroup.COMPLETE;
      }
      case 22: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvReplayLR", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 23: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvLiveHoldLeft", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 24: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvInvert", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 25: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // Stored inverted: switching on writes tvOkFull as false.
         AppSettings.getPreferences().edit().putBoolean("tvOkFull", !zBooleanValue).apply();
         return ActionGroup.COMPLETE;
      }
      case 26: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvDigits", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      case 27: {
         int iIntValue = ((Integer) p0).intValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         // One int becomes two flags in a single apply: 0 sets both false, 1 sets only
         // tvBackConfirm, 2 sets only tvBackTwice, and any other value also clears both.
         AppSettings.getPreferences().edit().putBoolean("tvBackConfirm", iIntValue == 1).putBoolean("tvBackTwice", iIntValue == 2).apply();
         return ActionGroup.COMPLETE;
      }
      case 28: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Object settingsHolder = AppSettings.preferencesHolder;
         CommonUtils.putBoolean("tvBackHoldFull", zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      // Any classId not matched above, including negatives and values from 29 upward, toggles
      // Diagnostics instead of writing a preference.
      default: {
         boolean zBooleanValue = ((Boolean) p0).booleanValue();
         Object lock = TvActivity.lock;
         Diagnostics diagnostics = Diagnostics.INSTANCE;
         Diagnostics.setEnabled(zBooleanValue);
         return ActionGroup.COMPLETE;
      }
      }
   }
}

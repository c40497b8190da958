/*
 * Callback bound to a SettingsView host, where kind picks the action. Kinds 0, 2, 3 and 4 gate
 * turning a feature on: when LicenseManager.isPro() is false, they rebuild the host panel, show
 * ProPrompt and store nothing. Kinds 0, 2, 3, 4 and 5 otherwise save a boolean setting through
 * AppSettings or CommonUtils. Kind 1 and any other kind build an entry on a ViewHolder. Every
 * branch returns Unit.INSTANCE.
 */
package unnamed;

import java.util.List;

public final class FlagSetter implements Callback {
   public final SettingsView host;
   public final int kind;

   public FlagSetter(SettingsView host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.kind) {
         case 0: {
            // The value must be a Boolean: unboxing throws on null, and the cast throws on any
            // other type.
            boolean enabled = (Boolean)value;
            Unit result = Unit.INSTANCE;
            // Only turning on is gated, so turning off always saves, even without Pro.
            if (enabled) {
               List servers = LicenseManager.licenseServers;
               if (!LicenseManager.isPro()) {
                  // The panel is rebuilt before the prompt and nothing is written, so the stored
                  // value stays as it was.
                  this.host.populatePanel(null);
                  ProPrompt.show(this.host.activity, Localizer.format("\u540e\u53f0\u64ad\u653e", new Object[0]));
                  return result;
               }
            }

            AppSettings store = AppSettings.INSTANCE;
            CommonUtils.putBoolean("backgroundAudio", enabled);
            return result;
         }
         case 1: {
            ViewHolder holder = (ViewHolder)value;
            holder.getClass();
            // The item's action is a SettingsAction2 on the same host with kind 17.
            ViewHolder.addItem$default(holder, Strings.format("自定义播放", new Object[0]), null, 0, null, true, 2131034179, 0, null, new SettingsAction2(this.host, 17), 206);
            return Unit.INSTANCE;
         }
         case 2: {
            boolean enabled = (Boolean)value;
            Unit result = Unit.INSTANCE;
            if (enabled) {
               List servers = LicenseManager.licenseServers;
               if (!LicenseManager.isPro()) {
                  this.host.populatePanel(null);
                  ProPrompt.show(this.host.activity, Localizer.format("自动切换线路", new Object[0]));
                  return result;
               }
            }

            AppSettings store = AppSettings.INSTANCE;
            AppSettings.setAutoSwitchLine(enabled);
            return result;
         }
         case 3: {
            boolean enabled = (Boolean)value;
            Unit result = Unit.INSTANCE;
            if (enabled) {
               List servers = LicenseManager.licenseServers;
               if (!LicenseManager.isPro()) {
                  this.host.populatePanel(null);
                  ProPrompt.show(this.host.activity, Localizer.format("记住线路选择", new Object[0]));
                  return result;
               }
            }

            AppSettings store = AppSettings.INSTANCE;
            // Writes and notifies only when the new value differs from the stored one, so setting
            // the same value again sends no notification.
            if (enabled != AppSettings.isRememberLine()) {
               CommonUtils.putBooleanAndNotify("rememberLine", "rememberLine", enabled);
            }

            return result;
         }
         case 4: {
            boolean enabled = (Boolean)value;
            Unit result = Unit.INSTANCE;
            if (enabled) {
               List servers = LicenseManager.licenseServers;
               if (!LicenseManager.isPro()) {
                  this.host.populatePanel(null);
                  ProPrompt.show(this.host.activity, Localizer.format("预览图", new Object[0]));
                  return result;
               }
            }

            AppSettings store = AppSettings.INSTANCE;
            String mode;
            if (enabled) {
               mode = "wifi";
            } else {
               mode = "off";
            }

            AppSettings.setPreview(mode);
            // Kinds 4 and 5 rebuild the panel after saving, unlike kinds 0, 2 and 3.
            this.host.populatePanel(null);
            return result;
         }
         case 5: {
            boolean enabled = (Boolean)value;
            AppSettings store = AppSettings.INSTANCE;
            // As with kind 3, the write and notification happen only on an actual change.
            if (enabled != AppSettings.getShowLogos()) {
               CommonUtils.putBooleanAndNotify("showLogos", "showLogos", enabled);
            }

            this.host.populatePanel(null);
            return Unit.INSTANCE;
         }
         default: {
            ViewHolder holder = (ViewHolder)value;
            holder.getClass();
            String title = Localizer.format("显示网速", new Object[0]);
            AppSettings store = AppSettings.INSTANCE;
            // The switch starts from the stored showNetworkSpeed value, with false as the default,
            // and its changes go to a SettingsHandler of kind 7.
            ViewHolder.showDialog(holder, title, null, 0, this.host.createSwitch(AppSettings.getPreferences().getBoolean("showNetworkSpeed", false), new SettingsHandler(7)), false, 2131034149, 0, null, null, 470);
            return Unit.INSTANCE;
         }
      }
   }
}

package unnamed;

import android.app.AlertDialog;

/**
 * Opens the menu of a device row in the Pro devices list: make it the managing device, remove it,
 * or remove it and stop the activation code on it. The last two ask again before anything is sent.
 */
public final class DeviceClickAction implements Task2 {
    public final SettingsView settingsView;
    public final DeviceRef device;
    public final String label;
    public final int kind;

    public DeviceClickAction(SettingsView settingsView, DeviceRef device, String label, int kind) {
        this.settingsView = settingsView;
        this.device = device;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        SettingsView settings = this.settingsView;
        DeviceRef row = this.device;
        String name = this.label;
        CharSequence[] items = new CharSequence[]{
                Localizer.format("设为管理设备", new Object[0]),
                Localizer.format("移除", new Object[0]),
                Localizer.format("移除并停用激活码", new Object[0])};
        AlertDialog.Builder builder = new AlertDialog.Builder(settings.getContext()).setTitle(name).setItems(items, (dialog, which) -> {
            if (which == 0) {
                new MultiTask(row, settings, 24).invoke();
            } else {
                settings.confirmRemoveDevice(row, name, which == 2);
            }
        });
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
        return Unit.INSTANCE;
    }
}

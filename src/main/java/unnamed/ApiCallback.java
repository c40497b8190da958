package unnamed;

/**
 * Told how a device request to the licence server ended: null when it went through (the device
 * list is saved and the Pro page drawn again), else the message to show. The kind and flag tell
 * which request it was.
 */
public final class ApiCallback implements Callback {
    public final int kind;
    public final SettingsView settings;
    public final boolean flag;

    public ApiCallback(int kind, SettingsView settings, boolean flag) {
        this.kind = kind;
        this.settings = settings;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object arg) {
        if (arg != null) {
            this.settings.showMessage(Localizer.translate((String) arg));
        } else {
            this.settings.populatePanel(null);
        }
        return Unit.INSTANCE;
    }
}

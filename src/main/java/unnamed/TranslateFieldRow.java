package unnamed;

/**
 * A row of the translation profile form. Kind 0: the service, which opens the list of services.
 * Kind 1: the profile's name, which opens the name field; an empty name shows the one the
 * service gives.
 */
public final class TranslateFieldRow implements Callback {
    public final int kind;
    public final TranslatorSettings settings;
    public final TranslateProfile profile;

    public TranslateFieldRow(int kind, TranslatorSettings settings, TranslateProfile profile) {
        this.kind = kind;
        this.settings = settings;
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object arg) {
        ViewHolder holder = (ViewHolder) arg;
        if (this.kind == 0) {
            ViewHolder.bind(holder, Localizer.format("服务", new Object[0]), this.profile.provider.label(), 0, null, true,
                    2131034159, 0, null, new SettingsDialogAction(this.settings, 1), 204);
        } else {
            String name = this.profile.name;
            ViewHolder.bind(holder, Localizer.format("名称（可选）", new Object[0]), name.length() == 0 ? this.profile.defaultName() : name,
                    0, null, true, 2131034154, 0, null, new SettingsEntryFactory(0, this.settings, this.profile), 204);
        }
        return Unit.INSTANCE;
    }
}

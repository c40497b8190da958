package unnamed;

/**
 * Rows of the subtitle settings. Kind 0: the switch of subtitle translation and live speech and,
 * while it is on, the switch of live speech (first: the switch is on, second: live speech is on).
 * Kind 1: the switch that shows the original line with the translation (first: it is on).
 */
public final class SettingsRowAction implements Callback {
    public final TranslatorSettings settings;
    public final boolean first;
    public final boolean second;
    public final int kind;

    public SettingsRowAction(TranslatorSettings settings, boolean first, boolean second, int kind) {
        this.settings = settings;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        ViewHolder holder = (ViewHolder) arg;
        TranslatorSettings settings = this.settings;
        if (this.kind == 0) {
            ViewHolder.showDialog(holder, Localizer.format("字幕翻译与听声", new Object[0]), null, 0,
                    settings.createSwitch(this.first, new SubtitleSettingsAction(settings, 1)), false, null, 0, null, null, 470);
            if (this.first) {
                Callback onSpeech = value -> {
                    AppSettings.setLiveSpeech((Boolean) value);
                    settings.onSettingsChanged.invoke();
                    return Unit.INSTANCE;
                };
                ViewHolder.showDialog(holder, Localizer.format("听声出字幕", new Object[0]), null, 0,
                        settings.createSwitch(this.second, onSpeech), false, null, 0, null, null, 470);
            }
        } else {
            ViewHolder.showDialog(holder, Localizer.format("双语字幕", new Object[0]), null, 0,
                    settings.createSwitch(this.first, new SubtitleSettingsAction(settings, 2)), false, null, 0, null, null, 470);
        }
        return Unit.INSTANCE;
    }
}

package unnamed;

/**
 * Posted to the main thread by the model download progress listener (SettingsDialogAction kind 8):
 * kind 0 redraws the translator settings so the download rows show the new progress.
 */
public final class SettingsRunnable implements Runnable {
    public final int kind;
    public final TranslatorSettings settings;

    public SettingsRunnable(TranslatorSettings settings, int kind) {
        this.kind = kind;
        this.settings = settings;
    }

    @Override
    public final void run() {
        this.settings.onSettingsChanged.invoke();
    }
}

package unnamed;

/**
 * The updater's actions: 12 retries after a failure (downloading again when the update is known),
 * 13 tells whether the app updates itself, 14 checks again, 15 starts downloading the available
 * update.
 */
public final class UpdateAction implements Task2 {
    public final int kind;

    public UpdateAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 12:
                AppUpdater.startDownload();
                return Unit.INSTANCE;
            case 13: {
                // The app updates itself only when it was not installed by an app store, which
                // updates it on its own.
                String installer;
                try {
                    installer = AppGlobals.context().getPackageManager()
                            .getInstallerPackageName(AppGlobals.context().getPackageName());
                } catch (Throwable th) {
                    installer = null;
                }
                return Boolean.valueOf(!"com.android.vending".equals(installer));
            }
            case 14:
                AppUpdater.startUpdateCheck();
                return Unit.INSTANCE;
            default:
                AppUpdater.startDownload();
                return Unit.INSTANCE;
        }
    }
}

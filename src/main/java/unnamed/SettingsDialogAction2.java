/*
 * Applies one action code to a ConfigDialog when invoked: 0 refreshes content with false, 1 turns
 * translation mode on, 2 and 3 turn it off, and any other code dismisses the dialog. The result is
 * always Unit.
 */
package unnamed;

public final class SettingsDialogAction2 implements Task2 {
    public final int action;
    public final ConfigDialog dialog;

    public SettingsDialogAction2(ConfigDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.dialog.refreshContent(false);
                break;
            case 1:
                this.dialog.setTranslationMode(true);
                break;
            case 2:
                this.dialog.setTranslationMode(false);
                break;
            // Codes 2 and 3 lead to the same call.
            case 3:
                this.dialog.setTranslationMode(false);
                break;
            default:
                this.dialog.dismiss();
                break;
        }

        return Unit.INSTANCE;
    }
}

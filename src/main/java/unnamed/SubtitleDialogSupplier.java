/*
 * Supplier that builds and shows one of three single-choice dialogs from a list of option labels,
 * depending on mode. The preselected item comes from AppSettings, and the ChoiceClickListener3 is
 * built with the settings view and a per-dialog code. It always returns Unit.INSTANCE.
 */
package unnamed;

import android.app.AlertDialog;

import java.util.List;

public final class SubtitleDialogSupplier implements Task2 {
    /**
     * 0 and 1 pick the first two dialogs, and any other value falls through to the default dialog.
     */
    public final int mode;
    public final ViewHolder view;
    public final List options;
    public final SettingsView listener;

    public SubtitleDialogSupplier(ViewHolder view, List options, SettingsView listener, int mode) {
        this.mode = mode;
        this.view = view;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        Object array;
        switch (this.mode) {
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(this.view.getContext())
                        .setTitle(Localizer.format("\u5b57\u5e55\u5927\u5c0f", new Object[0]));
                List list = this.options;
                // Option labels are copied to a String array because setSingleChoiceItems takes an
                // array.
                array = list.toArray(new String[0]);
                // The builder already carries the title, options and current caption scale when it
                // is passed to showWithNegative with a negative label.
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder.setSingleChoiceItems((String[]) array, AppSettings.getCaptionScale(), new ChoiceClickListener3(this.listener, 1)), null);
                return Unit.INSTANCE;
            case 1:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.view.getContext())
                        .setTitle(Localizer.format("\u5b57\u5e55\u9ad8\u5ea6", new Object[0]));
                List list2 = this.options;
                array = list2.toArray(new String[0]);
                // Same as mode 0, except that the caption lift setting gives the preselected index
                // and the listener code is 10.
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder2.setSingleChoiceItems((String[]) array, AppSettings.getCaptionLift(), new ChoiceClickListener3(this.listener, 10)), null);
                return Unit.INSTANCE;
            default:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this.view.getContext())
                        .setTitle(Localizer.format("\u8fc7\u6e21\u52a8\u753b", new Object[0]));
                List list3 = this.options;
                array = list3.toArray(new String[0]);
                // The stored motion value is clamped to 0 to 2 before use as the checked index.
                // For example, 5 becomes 2 and -1 becomes 0.
                CommonUtils.showWithNegative("\u53d6\u6d88", new Object[0], builder3.setSingleChoiceItems((String[]) array, MediaStreamUtils.clampInt(AppSettings.getMotion(), 0, 2), new ChoiceClickListener3(this.listener, 6)), null);
                return Unit.INSTANCE;
        }
    }
}

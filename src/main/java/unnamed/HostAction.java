/*
 * Builds a dialog around a single-line field prefilled with the current logo library address and
 * padded 20 dp on each side. Save passes the field to DialogClickListener3 with mode 7, clear goes
 * to ChoiceClickListener3 with mode 0, and CommonUtils.showWithNegative supplies the cancel
 * button.
 */
package unnamed;

import android.app.AlertDialog;
import android.widget.FrameLayout;

/**
 * A row action of the channel list settings, chosen by kind: 1 asks for the logo library address
 * (save, clear or cancel).
 */
public final class HostAction implements Task2 {
    public final SettingsView host;
    public final int kind;

    public HostAction(SettingsView host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        SettingsView host = this.host;
        PlainPasteEditText input = new PlainPasteEditText(host.getContext(), 0);
        input.setText(AppSettings.getLogoLibrary());
        input.setHint("https://…/{name}.png");
        input.setSingleLine(true);
        FrameLayout frame = new FrameLayout(host.getContext());
        frame.setPadding(UiUtils.viewDpToPxInt(frame, 20), 0, UiUtils.viewDpToPxInt(frame, 20), 0);
        frame.addView(input);
        AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext()).setTitle(Strings.format("台标库", new Object[0])).setView(frame)
                .setPositiveButton(Strings.format("保存", new Object[0]), new DialogClickListener3(input, host, 7))
                .setNeutralButton(Strings.format("清除", new Object[0]), new ChoiceClickListener3(host, 0));
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
        // Task2.invoke must return an Object, and this action has no result of its own.
        return Unit.INSTANCE;
    }
}

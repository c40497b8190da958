package unnamed;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A cell of the bottom bar in the settings: asks which tab goes into it. The tabs are options,
 * shown by their labels, with the cell's current tab checked; ChoiceClickListener saves the pick
 * and swaps the two cells when the tab already sits in the other one.
 */
public final class CellPickAction implements Task2 {
    public final String name;
    public final LinkedHashMap labels;
    public final List options;
    public final List keys;
    public final int cellIndex;
    public final SettingsView host;

    public CellPickAction(SettingsCard dialog, String name, LinkedHashMap labels, List options, List keys, int cellIndex, SettingsView host) {
        this.name = name;
        this.labels = labels;
        this.options = options;
        this.keys = keys;
        this.cellIndex = cellIndex;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        ArrayList names = new ArrayList(this.options.size());
        for (Object option : this.options) {
            names.add((String) this.labels.get(option));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext()).setTitle(this.name)
                .setSingleChoiceItems((CharSequence[]) names.toArray(new String[0]), this.options.indexOf(this.keys.get(this.cellIndex)),
                        new ChoiceClickListener(this.keys, this.cellIndex, this.options, this.host, 1));
        CommonUtils.showWithNegative("取消", new Object[0], builder, null);
        return Unit.INSTANCE;
    }
}

package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The second list of the player's choice dialog: one row per shown channel, each picking whose
 * sound is heard. A row dismisses the dialog and hands its channel to the listener.
 */
public final class ChoiceDialogSplitListAdapter extends ChoiceDialog {
    public ChoiceDialogSplitListAdapter(Context context, List channels, ChoiceListener listener) {
        super(context, channels, listener);
        ThemeColors theme = UiUtils.getAppTheme(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(1);
        card.setBackground(UiUtils.createRoundedBackground(UiUtils.dpToPx(context, 16.0F), theme.colorShadow));
        card.addView(new HeaderBar(context, Localizer.format("选择声音", new Object[0]), null));
        ArrayList rows = new ArrayList(channels.size());
        for (int index = 0; index < channels.size(); index++) {
            rows.add(new IndexedValue(index, channels.get(index)));
        }
        OptionSection section = new OptionSection(context);
        section.addEntry(null, null, new TrackListMapper(rows, this, 1));
        ScrollView scroll = new ScrollView(context);
        scroll.addView(section);
        card.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        setContentView(card);
        setWidthRatio(0.62F);
    }
}

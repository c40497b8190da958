/*
 * Fills a ViewHolder with one clickable item per element of tracks and returns Unit.INSTANCE. The
 * item kind depends on mode. Mode 0 lists audio-delay choices, each of which runs a UiTask on
 * click. Any other mode lists channel audio tracks, each of which runs a MultiTask kind 3 on
 * click.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class TrackListMapper implements Callback {
    public final int mode;
    public final ChoiceDialog delegate;
    public final ArrayList tracks;

    public TrackListMapper(ArrayList tracks, ChoiceDialog delegate, int mode) {
        this.mode = mode;
        this.tracks = tracks;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object obj) {
        int itemsShallow = this.mode;
        ChoiceDialog choiceDialog = this.delegate;
        ArrayList items = this.tracks;
        ViewHolder viewHolder = (ViewHolder) obj;
        switch (itemsShallow) {
            case 0:
                for (Object element : items) {
                    ValueTriple triple = (ValueTriple) element;
                    Channel2 channel = (Channel2) triple.g;
                    // Each ValueTriple holds a channel, an offset in tenths of a second, and a
                    // label. An offset of 15 shows audio delayed 1.5 s, -5 shows picture delayed
                    // 0.5 s, and 0 shows no delay. Locale.ROOT keeps the decimal point a dot.
                    int offset = ((Number) triple.h).intValue();
                    String label = (String) triple.i;
                    ViewHolder.addItem$default(viewHolder, label, null, 0, null, false, null, 0, offset == 0 ? Strings.format("声音没有延后", new Object[0]) : offset > 0 ? Strings.format("声音延后 {0} 秒", new Object[]{String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) Math.abs(offset)) / 10.0d)}, 1))}) : Strings.format("画面延后 {0} 秒", new Object[]{String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(((double) Math.abs(offset)) / 10.0d)}, 1))}), new UiTask(choiceDialog, channel, offset, 0), 126);
                }
                return Unit.INSTANCE;
            default:
                for (Object element : items) {
                    IndexedValue indexedValue = (IndexedValue) element;
                    Channel2 channel2 = (Channel2) indexedValue.value;
                    // The item title is the channel's trackLabel for the element's index, filled
                    // into the "audio of {0}" text.
                    ViewHolder.addItem$default(viewHolder, Strings.format("{0} 的声音", new Object[]{channel2.trackLabel(indexedValue.index)}), null, 0, null, false, null, 0, null, new MultiTask(choiceDialog, channel2, 3), 254);
                }
                return Unit.INSTANCE;
        }
    }
}

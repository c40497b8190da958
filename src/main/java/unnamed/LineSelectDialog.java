/*
 * Dialog listing alternative lines for a channel, taken from AppState.findSimilarChannels,
 * together with each line's first-byte latency. The constructor registers observer in
 * StreamFetchManager.listeners and attaches show and dismiss listeners. bindLatency colours a text
 * view from the latency that StreamFetchManager.statusMap holds for a URL.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class LineSelectDialog extends InfoDialog {
    public final LineSelectListener listener;
    public final List lines;
    public final HashMap lineCache;
    public final IndexedObserver observer;


    public LineSelectDialog(Context context, Channel2 channel, LineSelectListener listener) {
        super(context, Strings.format("线路", new Object[0]), null);


        this.listener = listener;
        channel.getClass();

        AppState instance = AppState.INSTANCE;

        this.lines = AppState.findSimilarChannels(channel);

        this.lineCache = new HashMap();


        this.observer = new IndexedObserver(11, this);

        ThemeColors theme = UiUtils.theme(context);


        OptionSection section = new OptionSection(context);

        OptionSection.addEntry(section, null, Strings.format("右侧为首字节耗时，反映线路快慢", new Object[0]), new DispatchAction(this, context, theme, channel, 2), 1);


        this.contentLayout.addView(section);

        // Registered at construction, so the dialog receives stream-fetch updates from then on.
        StreamFetchManager.listeners.add(this.observer);

        ShowListener listener1 = new ShowListener(this, 1);


        this.setOnShowListener(listener1);

        DismissListener listener2 = new DismissListener(1, this);


        this.setOnDismissListener(listener2);
    }

    public final void bindLatency(TextView view, String url) {
        HashMap statusMap = StreamFetchManager.statusMap;


        url.getClass();

        Latency value = (Latency) StreamFetchManager.statusMap.get(url);

        Context context = this.getContext();

        context.getClass();

        ThemeColors theme = UiUtils.theme(context);

        // A URL with no entry yet shows "…" in the scrim colour.
        String text = value != null ? Latency.formatMillis(value.millis) : "…";
        view.setText(text);


        int color;

        if (value == null) {


            color = theme.colorScrim;


        } else {
            int millis = value.millis;

            // For example, 320 ms is coloured as success, while 500 ms or a negative value is
            // coloured as error.
            if (millis >= 0 && millis < 500) {
                color = theme.colorSuccess;
            } else {
                color = theme.colorError;
            }
        }

        view.setTextColor(color);
    }


}

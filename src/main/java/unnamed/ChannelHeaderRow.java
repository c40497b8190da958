package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The line under the programme title of the transparent channel card: the status chip, the
 * programme time and its progress row, then the channel number and name, and the channel's tags
 * at the end. Items are centred vertically and spaced 12 dp apart.
 */
public final class ChannelHeaderRow extends LinearLayout {
    public ChannelHeaderRow(Context context, View chip, View time, View progressRow, View number, View channelName, View tags) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View[] items = {chip, time, progressRow, number, channelName, tags};
        for (View item : items) {
            LayoutParams params = new LayoutParams(-2, -2);
            if (getChildCount() > 0) {
                params.leftMargin = UiStyle.dp(12);
            }
            addView(item, params);
        }
    }
}

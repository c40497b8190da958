/*
 * Builds a playback-info dialog for one channel, with a subtitle that joins the channel name and
 * audio info with " · " and skips whichever is null. It creates three stat cells, each a pair of a
 * large value TextView and a smaller hint-coloured label. It lays them out as equal columns in one
 * horizontal row added to contentLayout, and attaches the show and dismiss listeners last.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class PlaybackInfoDialog extends InfoDialog {
    public final HashMap cellCache;
    public final PlaybackController clickHandler;
    public StreamInfo dialogOwner;
    public String selectedText;
    public final TaskDispatcher3 refreshTimer;
    public final ArrayList rowViews;
    public final Channel2 streamInfo;

    public PlaybackInfoDialog(PlayerActivity activity, Channel2 channel, String audioInfo, PlaybackController clickHandler) {
        // With a null audio info and the name "News", the subtitle is just "News", with no
        // separator.
        super(activity, Strings.format("播放信息", new Object[0]), ListUtils.joinToString(ListUtils2.listOfNotNull((Object[]) new String[]{channel.name, audioInfo}), " · ", null, null, null, 62));
        this.streamInfo = channel;
        this.clickHandler = clickHandler;
        ArrayList arrayList = new ArrayList(3);
        for (int i = 0; i < 3; i++) {
            // Each cell is an ObjectPair(value, label): size 20 in the theme's text colour above
            // size 12 in its hint colour.
            arrayList.add(new ObjectPair(UiUtils.makeTextView(activity, null, 20.0f, UiUtils.getAppTheme(activity).colorText, 0, 40),
                    UiUtils.makeTextView(activity, null, 12.0f, UiUtils.getAppTheme(activity).colorHint, 0, 56)));
        }
        this.rowViews = arrayList;
        this.cellCache = new HashMap();
        this.selectedText = "";
        this.refreshTimer = new TaskDispatcher3(3, this);
        final ThemeColors theme2 = UiUtils.getAppTheme(activity);
        final LinearLayout row = new LinearLayout(activity);
        // Orientation 0 is horizontal; each cell below uses 1 (vertical) and gravity 17, which is
        // Gravity.CENTER.
        row.setOrientation(0);
        row.setPadding(UiUtils.dpToPx(activity, 16.0f), UiUtils.dpToPx(activity, 8.0f), UiUtils.dpToPx(activity, 16.0f), 0);
        int i4 = 0;
        for (Object item : this.rowViews) {
            final int i5 = i4 + 1;
            if (i4 < 0) {
                ListUtils2.throwIndexOverflow();
                throw null;
            }
            final ObjectPair pair = (ObjectPair) item;
            TextView textView = (TextView) pair.first;
            TextView textView2 = (TextView) pair.second;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(1);
            linearLayout.setGravity(17);
            linearLayout.setBackground(UiUtils.roundedBackground(UiUtils.dpToPx(activity, 14.0f), theme2.colorCard));
            linearLayout.setPadding(UiUtils.dpToPx(activity, 6.0f), UiUtils.dpToPx(activity, 14.0f), UiUtils.dpToPx(activity, 6.0f), UiUtils.dpToPx(activity, 14.0f));
            textView.setGravity(17);
            textView2.setGravity(17);
            linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
            textView.addOnLayoutChangeListener(new LayoutChangeListener(textView, 0));
            textView2.setPadding(0, UiUtils.dpToPx(activity, 2.0f), 0, 0);
            linearLayout.addView(textView2);
            // Width 0 with weight 1 splits the row evenly across the three cells; only cells after
            // the first get an 8 dp start margin, so the gaps sit between cells.
            LinearLayout.LayoutParams t = new LinearLayout.LayoutParams(0, -1, 1.0f);
            if (i4 > 0) {
                t.setMarginStart(UiUtils.dpToPx(activity, 8.0f));
            }
            row.addView(linearLayout, t);
            i4 = i5;
        }
        this.contentLayout.addView(row);
        setOnShowListener(new ShowListener(this, 0));
        setOnDismissListener(new DismissListener(0, this));
    }
}

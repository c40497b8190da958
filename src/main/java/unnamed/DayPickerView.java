package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dalvitor.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The programme list of the channel playing with a day picker above it. segments holds one
 * TimedValue per day of the guide: the day's start in epoch seconds, the row of its day label and
 * how many programmes follow it; entries is the same list under the name the picker menu uses.
 * selectedTime is the day shown as chosen.
 */
public final class DayPickerView extends LinearLayout {
    /** Holds the view the day menu opens from. */
    public static final class AnchorHolder {
        public final View anchor;

        public AnchorHolder(View anchor) {
            this.anchor = anchor;
        }
    }

    public final PlayerActivity activity;
    public final ProgramPane pane;
    public final BaseView list;
    public final TextView dayButton;
    public final AnchorHolder anchorHolder;
    public List segments;
    public List entries;
    public long selectedTime;
    public int pendingIndex;
    public boolean pendingScroll;

    public DayPickerView(PlayerActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(1);
        ThemeColors theme = UiUtils.getAppTheme(activity);
        TextView button = UiUtils.createTextView(activity, "", 14.0F, theme.colorPrimaryLight, 0, 56);
        button.setPadding(UiUtils.viewDpToPxInt(button, 16), UiUtils.viewDpToPxInt(button, 8), UiUtils.viewDpToPxInt(button, 16), UiUtils.viewDpToPxInt(button, 8));
        button.setOnClickListener(new ClickHandler2(5, this));
        this.dayButton = button;
        this.anchorHolder = new AnchorHolder(button);
        this.pane = new ProgramPane(activity, activity);
        this.list = this.pane.recyclerView;
        this.pendingIndex = -1;
        addView(button);
        addView(this.pane, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        reloadSegments();
    }

    /** Reads the days from the pane's rows; today is chosen when the guide has it, else the first day. */
    public final void reloadSegments() {
        this.pane.reloadPrograms();
        List rows = this.pane.items;
        ArrayList days = new ArrayList();
        TimedValue day = null;
        for (int index = 0; index < rows.size(); index++) {
            Object row = rows.get(index);
            if (row instanceof Long) {
                day = new TimedValue(index, ((Long) row).longValue());
                days.add(day);
            } else if (day != null) {
                day.count++;
            }
        }
        this.segments = days;
        this.entries = days;
        long today = PlayerActivity.dayStamp(0);
        TimedValue first = (TimedValue) ListUtils.firstOrNull(days);
        this.selectedTime = first == null ? today : first.timeUs;
        for (Object element : days) {
            if (((TimedValue) element).timeUs == today) {
                this.selectedTime = today;
            }
        }
        updateSelection();
    }

    /** Shows the chosen day on the picker. */
    public final void updateSelection() {
        String label = PlayerActivity.dayLabel(this.selectedTime);
        this.dayButton.setText(label != null ? label : Strings.formatDateTime(this.selectedTime));
    }

    /** The row of the programme on air, or -1 when the guide has none. */
    public final int currentIndex() {
        long now = System.currentTimeMillis() / 1000L;
        List rows = this.pane.items;
        for (int index = 0; index < rows.size(); index++) {
            Object row = rows.get(index);
            if (row instanceof EpgEntry && ((EpgEntry) row).start <= now && now < ((EpgEntry) row).stop) {
                return index;
            }
        }
        return -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A scroll asked for before the list was laid out is applied once it is.
        if (this.pendingScroll) {
            this.pendingScroll = false;
            ListPane.requestScrollTo(this.pane, this.pendingIndex);
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import io.dalvitor.ProfileFormActivity;

import java.util.List;

/**
 * Takes the update interval picked in a profile form (intervals holds the hours of each item) and
 * rebuilds the form.
 */
public final class IntervalChoiceListener implements DialogInterface.OnClickListener {
    public final List intervals;
    public final ProfileFormActivity activity;

    public IntervalChoiceListener(List intervals, ProfileFormActivity activity) {
        this.intervals = intervals;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int hours = ((Number) this.intervals.get(which)).intValue();
        if (hours != this.activity.timeShiftMode) {
            this.activity.timeShiftMode = hours;
            this.activity.rebuildForm();
        }
    }
}

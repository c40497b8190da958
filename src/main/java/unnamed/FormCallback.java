package unnamed;

import io.dalvitor.ProfileFormActivity;

/**
 * Takes the value picked in a profile form's choice dialog: kind 3 the guide's time offset in
 * hours, kind 4 the catch-up offset. The dialog rebuilds the form afterwards.
 */
public final class FormCallback implements Callback {
    public final ProfileFormActivity activity;
    public final int kind;

    public FormCallback(ProfileFormActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        int hours = ((Number) value).intValue();
        if (this.kind == 3) {
            this.activity.offsetHours = hours;
        } else {
            this.activity.catchupWindow = hours;
        }
        return Unit.INSTANCE;
    }
}

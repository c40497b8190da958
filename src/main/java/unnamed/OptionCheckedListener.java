package unnamed;

import android.widget.CompoundButton;

import io.dalvitor.SendToTvActivity;

/** Ticking a row of the send-to-TV list marks it to be sent, and the send bar follows. */
public final class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionItem item;
    public final SendToTvActivity activity;
    public final int kind;

    public OptionCheckedListener(OptionItem item, SendToTvActivity activity, int kind) {
        this.item = item;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        item.dirty = checked;
        activity.refreshUi();
    }
}

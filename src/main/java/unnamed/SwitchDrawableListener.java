/*
 * Keeps a Switch's thumb and track drawables in step with its checked state and passes each new
 * state to a Callback. The switch and both drawable pairs are fixed at construction.
 * onCheckedChanged picks the on or off pair from the new state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.Switch;

public final class SwitchDrawableListener implements CompoundButton.OnCheckedChangeListener {
    public final int variant;
    public final Callback callback;
    public final Switch switchView;
    public final Drawable thumbOn;
    public final Drawable thumbOff;
    public final Drawable trackOn;
    public final Drawable trackOff;

    /**
     * Drawables in order: thumb on, thumb off, track on, track off; the last argument sets
     * variant.
     */
    public SwitchDrawableListener(Callback callback, Switch switchView, Drawable drawable, Drawable drawable2, Drawable drawable3, Drawable drawable4, int i) {
        this.variant = i;
        this.callback = callback;
        this.switchView = switchView;
        this.thumbOn = drawable;
        this.thumbOff = drawable2;
        this.trackOn = drawable3;
        this.trackOff = drawable4;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.variant;
        Drawable trackOff = this.trackOff;
        Drawable trackOn = this.trackOn;
        Drawable thumbOff = this.thumbOff;
        Drawable thumbOn = this.thumbOn;
        Switch switchView = this.switchView;
        Callback callback = this.callback;
        // Each case runs the same steps, so behavior does not depend on variant.
        switch (i) {
            case 0:
                compoundButton.getClass();
                // The thumb is compared by identity, which skips resetting the drawables when the
                // switch already shows the pair for this state.
                if (switchView.getThumbDrawable() != (z ? thumbOn : thumbOff)) {
                    switchView.setThumbDrawable(z ? thumbOn : thumbOff);
                    switchView.setTrackDrawable(z ? trackOn : trackOff);
                    switchView.refreshDrawableState();
                }
                // The callback runs on every change, whether or not the drawables were swapped.
                callback.invoke(z);
                return;
            default:
                compoundButton.getClass();
                if (switchView.getThumbDrawable() != (z ? thumbOn : thumbOff)) {
                    switchView.setThumbDrawable(z ? thumbOn : thumbOff);
                    switchView.setTrackDrawable(z ? trackOn : trackOff);
                    switchView.refreshDrawableState();
                }
                callback.invoke(z);
                return;
        }
    }
}

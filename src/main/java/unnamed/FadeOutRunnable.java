/*
 * Fades the owner's hintView out over 200 ms and then hides it; action 0 starts the fade and any
 * other action finishes it.
 */
package unnamed;

import android.view.View;

public final class FadeOutRunnable implements Runnable {

    public final int action;

    public final GroupChannelPickerSheet owner;

    public FadeOutRunnable(GroupChannelPickerSheet channelPickerDialog3, int i) {
        this.action = i;
        this.owner = channelPickerDialog3;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.owner.hintView.animate().alpha(0.0f).setDuration(200).withEndAction(new FadeOutRunnable(this.owner, 1)).start();
                return;
            default:
                View view = this.owner.hintView;
                // Setting GONE only while alpha is still 0 leaves the view visible if something
                // raised its alpha during the fade.
                if (view.getAlpha() == 0.0f) {
                    view.setVisibility(8);
                    return;
                }
                return;
        }
    }
}

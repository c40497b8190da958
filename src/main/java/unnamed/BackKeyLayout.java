/*
 * Frame layout that intercepts the Back key: on key-up it asks AppHelper.dismissLayer to close a
 * layer using the player state, the two sheets, the activity and the container given at
 * construction. It consumes both the down and up events of Back, so the activity never sees that
 * key. Every other key goes through the normal FrameLayout dispatch.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class BackKeyLayout extends FrameLayout {

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // Calls getClass only to fail with a NullPointerException on a null event.
        event.getClass();
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            final var action = event.getAction();
            // Action 1 is KeyEvent.ACTION_UP, so one press dismisses once rather than on the down
            // event and again on repeats.
            if (action == 1) {
                final var s1 = this.playerState;
                final var s2 = this.firstSheet;
                final var s3 = this.secondSheet;
                final var owner = this.activity;
                final var container = this.container;
                AppHelper.dismissLayer(s1, s2,
                        s3, owner, container);
            }

            // Returns true for the down event too, so the default back handling does not also run.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public final BoolBox playerState;
    public final Activity activity;
    public final ViewGroup container;
    public final ResultHolder firstSheet;
    public final ResultHolder secondSheet;


    public BackKeyLayout(final BoolBox playerState,
                         final ResultHolder firstSheet,
                         final ResultHolder secondSheet,
                         final Activity activity,
                         final ViewGroup container) {
        super(activity);
        this.activity = activity;
        this.playerState = playerState;
        this.container = container;
        this.firstSheet = firstSheet;
        this.secondSheet = secondSheet;
    }
}

/*
 * Shows the string it is invoked with as a short flash message over the activity and returns
 * Unit.INSTANCE; the index is stored, but every index takes the same path.
 */
package unnamed;

import android.app.Activity;

public final class FlashMessageCallback implements Callback {

    public final int index;
    public final Activity activity;

    public FlashMessageCallback(Activity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        int index = this.index;
        Activity activity = this.activity;
        String message = (String) value;
        switch (index) {
            case 0:
                // getClass() throws NullPointerException on a null value before any flash is
                // shown.
                message.getClass();
                UiUtils.showShortFlashMessage(activity, message);
                return Unit.INSTANCE;
            default:
                message.getClass();
                UiUtils.showShortFlashMessage(activity, message);
                return Unit.INSTANCE;
        }
    }
}

package unnamed;

import android.window.OnBackInvokedCallback;

/**
 * System back on API 33 and later. Kind 0 runs the back action of an activity's MediaSupport back
 * handler; kind 1 handles back in a ConfigDialog as its back key does.
 */
public final class DefaultBackCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public DefaultBackCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((Task2) ((MediaSupport) this.target).secondary).invoke();
                return;
            default:
                ((ConfigDialog) this.target).onBackPressed();
                return;
        }
    }
}

package unnamed;

import android.window.OnBackInvokedCallback;

/**
 * A back callback registered at overlay priority, so it is asked before the default ones.
 */
public interface PriorityBackCallback extends OnBackInvokedCallback {
}

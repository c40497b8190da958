package unnamed;

import android.view.accessibility.AccessibilityNodeProvider;

/**
 * A platform accessibility node provider, as a delegate hands it on.
 */
public final class NodeProvider {
    public final AccessibilityNodeProvider provider;

    public NodeProvider(AccessibilityNodeProvider provider) {
        this.provider = provider;
    }
}

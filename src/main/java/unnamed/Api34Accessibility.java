package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

/**
 * Platform accessibility constants that exist from API 34 on; call only there.
 */
public final class Api34Accessibility {
    private Api34Accessibility() {
    }

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }
}

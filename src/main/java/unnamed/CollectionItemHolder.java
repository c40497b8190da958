/*
 * Keeps an accessibility CollectionItemInfo, stored as a plain Object in info.
 */
package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

public final class CollectionItemHolder {
    public final Object info;

    public CollectionItemHolder(AccessibilityNodeInfo.CollectionItemInfo info) {
        this.info = info;
    }

}

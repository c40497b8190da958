/*
 * Hands each platform accessibility call on to the AccessibilityDelegateCompat it wraps, with the
 * same arguments, and passes any result straight back. Two calls convert types on the way: the
 * node provider is unwrapped from the compat's NodeProvider, and the platform node info is wrapped
 * before the compat sees it.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * The platform delegate that a view is given for an AccessibilityDelegateCompat: each call goes on
 * to that compat delegate.
 */
public class DefaultDelegate extends View.AccessibilityDelegate {
    /**
     * This is the only target of every forwarded call, and it is fixed at construction.
     */
    public final AccessibilityDelegateCompat compat;

    public DefaultDelegate(AccessibilityDelegateCompat compat) {
        this.compat = compat;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // The boolean comes from the compat unchanged, so its decision is the one the platform
        // acts on.
        return this.compat.dispatchPopulateEvent(host, event);
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
        NodeProvider provider = this.compat.getNodeProvider(host);
        // A null NodeProvider from the compat becomes null for the platform, which means the view
        // gets no custom provider.
        return provider != null ? provider.provider : null;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onInitializeEvent(host, event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // A new EpgLoader wraps the same AccessibilityNodeInfo on each call, so whatever the
        // compat sets through it lands on the platform object.
        this.compat.onInitializeNodeInfo(host, new EpgLoader(info));
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        this.compat.onPopulateEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning the compat's answer decides whether the child's event goes on up the view
        // tree.
        return this.compat.onRequestSendEvent(host, child, event);
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        return this.compat.performAction(host, action, args);
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        this.compat.sendEvent(host, eventType);
    }

    @Override
    public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
        this.compat.sendEventUnchecked(host, event);
    }
}

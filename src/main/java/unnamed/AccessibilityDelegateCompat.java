/*
 * Wraps a platform View.AccessibilityDelegate and forwards each accessibility callback to it. The
 * node provider comes back wrapped in a NodeProvider, and node info is taken from the EpgLoader
 * wrapper's platformInfo. performAction does more than forward: when the wrapped delegate does not
 * handle the clickable-span action, it finds the span by id in the host's tag and clicks it if the
 * host's current accessibility text still contains it. The constructor builds an
 * AccessibilityBridge from this object.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class AccessibilityDelegateCompat {

    /**
     * Shared delegate with the platform's default behaviour, used by the no-argument constructor.
     */
    public static final View.AccessibilityDelegate DEFAULT_DELEGATE = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate delegate;
    public final AccessibilityBridge bridge;

    public boolean dispatchPopulateEvent(View host, AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(host, event);
    }

    /**
     * Returns null when the wrapped delegate supplies no provider; otherwise each call wraps the
     * provider in a new NodeProvider.
     */
    public NodeProvider getNodeProvider(View host) {
        View.AccessibilityDelegate delegate = this.delegate;
        AccessibilityNodeProvider provider = delegate.getAccessibilityNodeProvider(host);
        if (provider != null) {
            return new NodeProvider(provider);
        } else {
            return null;
        }
    }

    public void onInitializeEvent(View host, AccessibilityEvent event) {
        delegate.onInitializeAccessibilityEvent(host, event);
    }

    /**
     * The wrapped delegate fills the platform node held inside info, so its changes show through
     * the wrapper.
     */
    public void onInitializeNodeInfo(View host, EpgLoader info) {
        View.AccessibilityDelegate delegate = this.delegate;
        AccessibilityNodeInfo platformInfo = info.platformInfo;
        delegate.onInitializeAccessibilityNodeInfo(host, platformInfo);
    }

    public void onPopulateEvent(View host, AccessibilityEvent event) {
        delegate.onPopulateAccessibilityEvent(host, event);
    }

    public boolean onRequestSendEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return delegate.onRequestSendAccessibilityEvent(host, child, event);
    }

    public boolean performAction(View host, int action, Bundle args) {
        int tag2 = R.id.tag_accessibility_actions;
        Object tag3 = host.getTag(tag2);
        List list = (List) tag3;
        if (list == null) {
            list = Collections.EMPTY_LIST;
        }

        for (int i = 0; i < list.size(); ++i) {
            Object element = list.get(i);
            Object platformAction = ((AccessibilityActionCompat) element).a;
            int id2 = ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getId();
            if (id2 == action) {
                break;
            }
        }

        View.AccessibilityDelegate delegate = this.delegate;
        // The wrapped delegate gets the first try; the span fallback below runs only when it
        // returns false.
        boolean performed = delegate.performAccessibilityAction(host, action, args);

        // The span fallback needs args carrying an id under ACCESSIBILITY_CLICKABLE_SPAN_ID; a
        // missing id reads as -1.
        if (!performed && action == R.id.accessibility_action_clickable_span && args != null) {
            String spanIdKey = "ACCESSIBILITY_CLICKABLE_SPAN_ID";
            int spanId = args.getInt(spanIdKey, -1);
            int tag5 = R.id.tag_accessibility_clickable_spans;
            // The tag holds a SparseArray from span id to a WeakReference of a ClickableSpan; a
            // span already collected gives null and the action fails.
            Object clickable = host.getTag(tag5);
            if (clickable != null) {
                Object spanData = ((SparseArray) clickable).get(spanId);
                if (spanData != null) {
                    ClickableSpan targetSpan = (ClickableSpan) ((WeakReference) spanData).get();

                    if (targetSpan != null) {
                        // The span is clicked only if it is still among the ClickableSpans of the
                        // host's current node text; an id for a span no longer in that text
                        // returns false.
                        CharSequence cached = host.createAccessibilityNodeInfo().getText();
                        ClickableSpan[] spans = null;
                        if (cached instanceof Spanned) {
                            Spanned spanned = (Spanned) cached;
                            spans = spanned.getSpans(0, cached.length(), ClickableSpan.class);
                        }

                        if (spans != null) {
                            for (ClickableSpan span : spans) {
                                if (targetSpan.equals(span)) {
                                    targetSpan.onClick(host);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            // Inside the span branch every miss returns false, matching the wrapped delegate's
            // result.
            return false;
        }

        return performed;
    }

    public void sendEvent(View host, int eventType) {
        delegate.sendAccessibilityEvent(host, eventType);
    }

    public void sendEventUnchecked(View host, AccessibilityEvent event) {
        delegate.sendAccessibilityEventUnchecked(host, event);
    }

    public AccessibilityDelegateCompat(View.AccessibilityDelegate delegate) {
        this.delegate = delegate;
        // The bridge is built after the delegate field is assigned, so it sees a usable wrapper.
        bridge = new AccessibilityBridge(this);
    }

    public AccessibilityDelegateCompat() {
        this(DEFAULT_DELEGATE);
    }
}

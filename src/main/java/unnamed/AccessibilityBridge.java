package unnamed;

/**
 * DefaultDelegate under the name some callers use.
 */
public final class AccessibilityBridge extends DefaultDelegate {
    public AccessibilityBridge(AccessibilityDelegateCompat compat) {
        super(compat);
    }
}

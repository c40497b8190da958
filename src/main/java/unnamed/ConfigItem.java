/*
 * A settings entry built from a key, a required name, a count and an optional Boolean flag. Set
 * bits in mask turn defaults off: 8 hides the entry, 16 disables it, 32 forces the flag to null
 * and 64 clears cacheable. Only count can change after construction.
 */
package unnamed;

public final class ConfigItem {
    public final String key;

    public final String name;

    public int count;

    public final boolean visible;

    public final boolean enabled;

    public final Boolean flag;

    public final boolean cacheable;

    public ConfigItem(String key, String name, int count, Boolean flagValue, int mask) {
        // A null name throws NullPointerException, but key may be null.
        name.getClass();
        boolean visibleValue;
        if ((mask & 8) == 0) {
            visibleValue = true;
        } else {
            visibleValue = false;
        }

        boolean enabledValue;
        if ((mask & 16) == 0) {
            enabledValue = true;
        } else {
            enabledValue = false;
        }

        Boolean autoKey;
        // For example, mask 40 (8 | 32) gives visible false, flag null, and enabled and cacheable
        // true.
        if ((mask & 32) != 0) {
            autoKey = null;
        } else {
            autoKey = flagValue;
        }

        boolean cacheableValue;
        if ((mask & 64) == 0) {
            cacheableValue = true;
        } else {
            cacheableValue = false;
        }

        this.key = key;
        this.name = name;
        this.count = count;
        this.visible = visibleValue;
        this.enabled = enabledValue;
        this.flag = autoKey;
        this.cacheable = cacheableValue;
    }
}

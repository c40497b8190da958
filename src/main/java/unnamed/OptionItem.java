package unnamed;

import android.widget.CheckBox;

/**
 * One row of the send-to-TV list: a channel list (owner), or, without an owner, the programme
 * guide address or the logo library (visible). key is the matching entry already on the TV, null
 * when the TV has none; enabled marks a list too large to send, which can't be ticked.
 */
public final class OptionItem {
    public final Profile owner;
    public final String key;
    public final boolean enabled;
    public final boolean visible;
    /** The same flag as visible: this is the logo library row. */
    public final boolean isLogoLibrary;
    /** Ticked to be sent; what the TV lacks starts ticked. */
    public boolean dirty;
    /** The sending status shown instead of the row's label, when set. */
    public String value;
    /** Whether the last send of this row succeeded. */
    public boolean selected;
    public CheckBox checkBox;
    public SettingItemView action;

    public OptionItem(Profile owner, String key, boolean enabled, boolean visible) {
        this.owner = owner;
        this.key = key;
        this.enabled = enabled;
        this.visible = visible;
        this.isLogoLibrary = visible;
        this.dirty = key == null && !enabled;
    }
}

package unnamed;

/**
 * One source a profile's channel list is made of: its key, its type ("config" for the profile's
 * own list, "list" for a playlist, "global" for a programme guide address) and whether the
 * profile leaves it out.
 */
public final class ProfileSourceEntry {
    public final String key;
    /** The same as key. */
    public final String id;
    public final String type;
    public final boolean disabled;
    /** The opposite of disabled. */
    public final boolean enabled;

    public ProfileSourceEntry(String key, String type, boolean disabled) {
        this.key = key;
        this.id = key;
        this.type = type;
        this.disabled = disabled;
        this.enabled = !disabled;
    }
}

package unnamed;

/**
 * A channel of a manual list: its name, group, url and the rest of its line (extra).
 */
public final class CustomChannel extends Channel2 {

    public CustomChannel(String name, String group, String url, String extra) {
        super(name, group, url, extra);
    }

    /**
     * The channel the native code read from a name, url and options. Each set bit in mask keeps
     * that field from e and ignores the argument: 1 name, 8 extra; group and url come from e.
     */
    public static CustomChannel copy(ChannelEntry e, String name, String extra, int mask) {
        return new CustomChannel((mask & 1) != 0 ? e.name : name, e.group, e.url, (mask & 8) != 0 ? e.encoding : extra);
    }

    /** As above, for a channel of the list. */
    public static CustomChannel copy(Channel2 e, String name, String extra, int mask) {
        return new CustomChannel((mask & 1) != 0 ? e.name : name, e.group, e.url, (mask & 8) != 0 ? e.extra : extra);
    }
}

package unnamed;

import java.util.Objects;

/**
 * A channel of a manual list: its name, url, the rest of its line (options) and its group.
 */
public final class CustomChannel {
    public final String name;
    public final String url;
    public final String options;
    public final String group;

    public CustomChannel(String name, String url, String options, String group) {
        this.name = name;
        this.url = url;
        this.options = options;
        this.group = group;
    }

    /**
     * The channel the native code read from a name, url and options. Each set bit in mask keeps
     * that field from e and ignores the argument: 1 name, 2 url, 4 options, 8 group.
     */
    public static CustomChannel copy(ChannelEntry e, String name, String group, int mask) {
        return new CustomChannel((mask & 1) != 0 ? e.name : name, e.url, e.encoding, (mask & 8) != 0 ? e.group : group);
    }

    /** As above, for a channel of the list. */
    public static CustomChannel copy(CustomChannel e, String name, String group, int mask) {
        return new CustomChannel((mask & 1) != 0 ? e.name : name, e.url, e.options, (mask & 8) != 0 ? e.group : group);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomChannel)) {
            return false;
        }
        CustomChannel c = (CustomChannel) other;
        return Objects.equals(name, c.name) && Objects.equals(url, c.url) && Objects.equals(options, c.options) && Objects.equals(group, c.group);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url, options, group);
    }
}

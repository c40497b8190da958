package unnamed;

/**
 * The key of a channel within its list, from its group and name: the same key as Channel2.getKey.
 */
public final class ChannelKeys {
    private ChannelKeys() {
    }

    public static String of(String group, String name) {
        return MediaUrlUtils.lengthPrefixed(group, name);
    }

    public static String groupKey(String group, String name) {
        return MediaUrlUtils.lengthPrefixed(group, name);
    }
}

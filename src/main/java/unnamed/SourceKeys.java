package unnamed;

/** The key of a source of a manual list: its name and URL, as channel keys are made. */
public final class SourceKeys {
    public static String of(String name, String url) {
        return ChannelKeys.of(name, url);
    }
}

package unnamed;

/** What the stopped player leaves for the channel previews: PreviewCache under the name some callers use. */
public final class NowPlaying {
    private NowPlaying() {
    }

    /** PreviewCache.clear, called as a player stops, before the 0 by 0 video size is reported. */
    public static void clear() {
        PreviewCache.clear();
    }
}

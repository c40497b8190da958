package unnamed;

import java.util.List;

public final class ItemSpec {
    /**
     * Shared empty spec. Mask 24 is 0x18, which includes 0x10, so the timeout becomes 0.
     */
    public static final ItemSpec EMPTY =
            new ItemSpec(
                    EmptyList.INSTANCE,
                    EmptyList.INSTANCE,
                    EmptyList.INSTANCE,
                    0L,
                    24
            );
    /** What its users read as the class's shared default: the empty spec. */
    public static final ItemSpec DEFAULT = EMPTY;

    public final List items;
    public final List ids;
    public final List tags;
    public final long timeoutMs;
    public final Cache sink;
    /** The same list as ids: the playlist's channels. */
    public final List channels;
    /** The same store as sink, under the name the channel picker uses. */
    public final Cache group;
    /** The search index of a list the store reads lazily (sink); null for a list held whole. */
    public final ChannelIndex searchIndex;

    public ItemSpec(
            final List items, final List ids,
            final List tags,
            final Cache sink,
            final long timeoutMs) {
        this.items = items;
        this.ids = ids;
        this.channels = ids;
        this.tags = tags;
        this.sink = sink;
        this.group = sink;
        this.timeoutMs = timeoutMs;
        this.searchIndex = sink != null ? new ChannelIndex(new ChannelList(sink.channels, new java.util.ArrayList())) : null;
    }

    public ItemSpec(
            final List items, final List ids,
            final List tags,
            final long timeoutMs, final int defaultsMask
    ) {
        // Bit 0x10 in defaultsMask forces the timeout to 0, and this constructor always sets sink
        // to null.
        this(items, ids, tags, null,
                (defaultsMask & 0x10) != 0 ? 0L : timeoutMs);
    }

    /** A playlist with no channels. */
    public final boolean isEmpty() {
        return this.ids.isEmpty();
    }

}

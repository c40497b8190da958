package unnamed;

public final class Sequences {
    /** The first count values of source; a limited sequence only lowers its limit. */
    public static IterableSource take(IterableSource source, int count) {
        if (source instanceof ChildAdapterProvider) {
            return ((ChildAdapterProvider) source).getChildAdapter(count);
        }
        return new LimitedSequence(source, count);
    }
}

package unnamed;

/**
 * Writes one context pair of ContextHistory as a line: the source text, cut to maxLength
 * characters, then its translation.
 */
public final class LineTransform implements Callback {
    public final int maxLength;

    public LineTransform(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public final Object invoke(Object entry) {
        ObjectPair pair = (ObjectPair) entry;
        String source = (String) pair.first;
        if (source.length() > maxLength) {
            source = source.substring(0, maxLength);
        }
        return source + " => " + pair.second;
    }
}

package unnamed;

/**
 * MultiTargetHandler under the name some callers use: kind picks the behaviour and the type of
 * target (3: a ChannelPageView told what a batch hid, 20: a TransformedMultimap's value mapping).
 */
public final class MapFunction extends MultiTargetHandler {
    public MapFunction(int kind, Object target) {
        super(kind, target);
    }
}

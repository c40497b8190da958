package unnamed;

/**
 * Applied to each channel a store's lists read, before callers see it (e.g. a profile's default
 * headers).
 */
public interface ChannelTransformer {

    Object apply(Object channel);
}

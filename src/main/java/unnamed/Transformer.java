package unnamed;

/**
 * A small function picked by kind. Kind 4, as the channel transform of a list store read back from
 * the cache: the channel as it is. Kind 22, as the element text of a join: a byte as two
 * lowercase hex digits.
 */
public final class Transformer implements Callback, ChannelTransformer {
    public final int kind;

    public Transformer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object channel) {
        return channel;
    }

    @Override
    public final Object invoke(Object value) {
        return String.format("%02x", ((Byte) value) & 0xff);
    }
}

package unnamed;

/**
 * The channel data a SharedResource can hold for one channel.
 */
public final class ChannelData {
}

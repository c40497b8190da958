package unnamed;

/** Told about a channel of the player, such as one whose lines all failed. */
public interface ChannelListener {
    void onChannel(Channel2 channel);
}

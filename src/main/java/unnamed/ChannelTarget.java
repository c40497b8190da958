package unnamed;

/**
 * Where the TV's "add channel" screen puts the channel it makes: the profile (by id) and the kind
 * of target (1: that profile's own list).
 */
public final class ChannelTarget {
    public final String profileId;
    public final int kind;

    public ChannelTarget(String profileId, int kind) {
        this.profileId = profileId;
        this.kind = kind;
    }
}

package unnamed;

/** A favourite: the channel's id within its group. */
public final class FavoriteRef {
    public final String group;
    public final String channelId;

    public FavoriteRef(String group, String channelId) {
        this.group = group;
        this.channelId = channelId;
    }
}

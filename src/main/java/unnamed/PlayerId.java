package unnamed;

/**
 * The id of a player, by name; c is the player with no name.
 */
public final class PlayerId {
    public static final PlayerId c = new PlayerId("");
    public final String a;

    public PlayerId(String name) {
        this.a = name;
    }
}

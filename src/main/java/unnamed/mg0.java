package unnamed;

/**
 * The id of a player, by name; c is the player with no name.
 */
public final class mg0 {
    public static final mg0 c = new mg0("");
    public final String a;

    public mg0(String name) {
        this.a = name;
    }
}

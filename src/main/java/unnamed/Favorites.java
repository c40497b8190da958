package unnamed;

/**
 * The favourites under the name the player's actions use; the store keeps them.
 */
public final class Favorites {
    private Favorites() {
    }

    public static void toggle(Channel2 channel) {
        ChannelStore.toggleFavorite(channel);
    }
}

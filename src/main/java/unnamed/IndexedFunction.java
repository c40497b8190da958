package unnamed;

/**
 * The channel store's small functions, by kind: 28 opens the "manual" preferences (the lazy value
 * of AppState.statePrefs); 26 gives a favourite's key; 3 gives a favourite key as a line of the
 * native favourites query; 29 gives a profile's URL.
 */
public final class IndexedFunction implements Task2, Callback {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return MediaUtil.getAppContext().getSharedPreferences("manual", 0);
    }

    @Override
    public Object invoke(Object o) {
        switch (this.kind) {
            case 26: {
                FavoriteRef favorite = (FavoriteRef) o;
                return ChannelKeys.of(favorite.group, favorite.channelId);
            }
            case 3:
                return ((String) o) + "\n";
            default:
                return ((Profile) o).address;
        }
    }
}

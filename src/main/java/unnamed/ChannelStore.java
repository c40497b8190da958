package unnamed;

/** The app's state under its other name: every field and method is AppState's. */
public final class ChannelStore extends AppState {
    public static final ChannelStore INSTANCE = new ChannelStore();
}

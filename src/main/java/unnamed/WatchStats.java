package unnamed;

/** NativeInit under the name the watch reports use: they run on its "tm-radar" handler. */
public final class WatchStats extends NativeInit {
}

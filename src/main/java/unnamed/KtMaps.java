package unnamed;

/** Map helpers under the names the channel store uses. */
public final class KtMaps {
    public static int mapCapacity(int expectedSize) {
        return MapUtils.mapCapacity(expectedSize);
    }
}

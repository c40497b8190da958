package unnamed;

/**
 * MapUtils.mapCapacity under the name the action code uses.
 */
public final class MapsHelper {
    public static int mapCapacity(int expectedSize) {
        return MapUtils.mapCapacity(expectedSize);
    }
}

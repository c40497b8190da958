package unnamed;

/**
 * Walks an ArrayBackedMap under the name the set views use; mode 1 hands out the keys.
 */
public final class MapKeyIterator extends MapViewIterator {
    public MapKeyIterator(ArrayBackedMap map, int mode) {
        super(map, mode);
    }
}

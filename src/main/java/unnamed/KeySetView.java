package unnamed;

import java.util.Comparator;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * A live view of the keys of a map in their sorted order. Made over a multimap's sorted map,
 * removing a key also drops its values; made over a plain map it reads that map's keys.
 */
public class KeySetView extends MultimapKeySetView implements SortedSet {
    public KeySetView(CollectionStats owner, SortedMap map) {
        super(owner, map);
    }

    public KeySetView(Map map) {
        super(null, map);
    }

    /** The sorted map whose keys this view shows. */
    public SortedMap backingMap() {
        return (SortedMap) this.map;
    }

    @Override
    public Comparator comparator() {
        return backingMap().comparator();
    }

    @Override
    public Object first() {
        return backingMap().firstKey();
    }

    @Override
    public Object last() {
        return backingMap().lastKey();
    }

    @Override
    public SortedSet headSet(Object toElement) {
        return new KeySetView(this.owner, backingMap().headMap(toElement));
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        return new KeySetView(this.owner, backingMap().subMap(fromElement, toElement));
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        return new KeySetView(this.owner, backingMap().tailMap(fromElement));
    }
}

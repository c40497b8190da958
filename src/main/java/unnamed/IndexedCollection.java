package unnamed;

/**
 * Marks a collection that may be changed: MediaUtils.asMutableCollection lets a marked read-only
 * view (ReadOnlyType) through only when it carries this mark too.
 */
public interface IndexedCollection {
}

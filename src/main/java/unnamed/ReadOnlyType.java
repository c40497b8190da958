package unnamed;

/**
 * Marks a collection, map or iterator type as read-only: it has no members of its own.
 */
public interface ReadOnlyType {
}

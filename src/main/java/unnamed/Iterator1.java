package unnamed;

/**
 * The read-only marker under another name; it adds no members to ReadOnlyType.
 */
public interface Iterator1 extends ReadOnlyType {
}

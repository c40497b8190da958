package unnamed;

/**
 * The read-only marker under another name; it adds no members to Iterator2.
 */
public interface Iterator1 extends Iterator2 {
}

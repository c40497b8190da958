package unnamed;

/**
 * The order of a file tree walk: each directory before its contents, or after them.
 */
public enum ListOrder {
    TOP_DOWN,
    BOTTOM_UP
}

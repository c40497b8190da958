package unnamed;

/**
 * Which background an icon was drawn for: NORMAL when it has no strong tone, LIGHT or DARK when it
 * only shows well on one of them.
 */
public enum Theme {
    NORMAL,
    LIGHT,
    DARK
}

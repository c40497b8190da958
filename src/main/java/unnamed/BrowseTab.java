/*
 * Six browse tabs; their ordinals follow declaration order.
 */
package unnamed;

public enum BrowseTab {
    GROUPS,
    CHANNELS,
    PROGS,
    DATES,
    VIDEO,
    SEARCH,
}

package unnamed;

/**
 * The playback state of one ad of an ad group. Ad groups keep one per ad and compare them by
 * identity.
 */
public final class AdSlotState {
}

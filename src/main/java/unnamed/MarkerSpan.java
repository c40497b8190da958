package unnamed;

/**
 * Marks text set horizontally inside vertical text.
 */
public final class MarkerSpan {
}

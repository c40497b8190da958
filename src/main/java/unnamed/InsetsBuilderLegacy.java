package unnamed;

/**
 * The insets builder of releases before API 30: it builds insets with no platform insets behind
 * them.
 */
public final class InsetsBuilderLegacy extends InsetsBuilderBase {
}

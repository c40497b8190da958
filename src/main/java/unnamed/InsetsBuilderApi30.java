package unnamed;

/**
 * The insets builder of API 30 and up, over the platform's WindowInsets.Builder.
 */
public final class InsetsBuilderApi30 extends InsetsBuilder {
}

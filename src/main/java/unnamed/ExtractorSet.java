package unnamed;

/**
 * The extractors factory (every container format tried), under the name some callers use.
 */
public final class ExtractorSet extends ExtractorsFactory {
}

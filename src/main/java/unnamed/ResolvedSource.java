package unnamed;

/**
 * What a SourceResolver makes of a Uri and the stream read from it.
 */
public interface ResolvedSource {
}

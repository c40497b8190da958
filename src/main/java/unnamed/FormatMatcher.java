package unnamed;

/**
 * Scores a candidate against a format: a positive score when it matches.
 */
public interface FormatMatcher {
    int matchCandidate(Object candidate);
}

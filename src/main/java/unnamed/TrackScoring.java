package unnamed;

import java.util.List;

/**
 * Scores a track's format against the preferences: its language (as TrackCandidate scores it) and
 * its label.
 */
public final class TrackScoring {
    private TrackScoring() {
    }

    public static int languageMatchScore(Format format, String language, boolean allowUndetermined) {
        return TrackCandidate.languageScore(format, language, allowUndetermined);
    }

    public static String normalizeLanguage(String language) {
        return TrackCandidate.normalizeLanguage(language);
    }

    /** The index of the format's label among the preferred labels, or Integer.MAX_VALUE when absent. */
    public static int matchScore(Format format, List preferredLabels) {
        int index = format.label == null ? -1 : preferredLabels.indexOf(format.label);
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}

/*
 * Scores one text track of a TrackGroup against preferred or override languages, role flags and a
 * selected language, storing each score in a final field during construction. compareCandidate
 * orders two candidates by walking these fields in a fixed chain, and priorityLevel reports 1 only
 * for supported, eligible tracks. languageScore grades a format language against a query, and
 * normalizeLanguage treats empty and und as absent.
 */
package unnamed;

public final class TrackCandidate extends TrackSlot implements Comparable {
    public final boolean matchesLanguage;
    public final boolean isDefault;
    public final boolean isForced;
    public final int priorityLevel;

    public final int bestPrefixIndex;
    public final int bestPrefixLen;
    public final int selectionScore;
    public final boolean isHd;
    public final int rank;
    public final int nameScore;

    public TrackCandidate(int groupIndex, TrackGroup trackGroup, int trackIndex, PlaybackOptions options, int supportFlags, String selectedLanguage, String overrideLanguage) {
        super(groupIndex, new FormatGroup(trackGroup.formats), trackIndex);
        this.matchesLanguage = TrackRenderer.n(supportFlags, false);
        int selectionFlags = this.format.selectionFlags;
        ImmutableList preferred = options.preferredTextLanguages;
        this.isDefault = (selectionFlags & 1) != 0;
        this.isForced = (selectionFlags & 2) != 0;
        // With no override and no preferred languages the list holds only an empty string, which
        // languageScore scores 0. The loop then ends with index Integer.MAX_VALUE and score 0.
        ImmutableList languages = overrideLanguage == null ? preferred.isEmpty() ? ImmutableList.n("") : preferred : ImmutableList.n(overrideLanguage);
        // First language in the list that the format matches, with its score
        int index = 0;
        int score;
        while (true) {
            if (index >= languages.size()) {
                score = 0;
                index = Integer.MAX_VALUE;
                break;
            }
            score = languageScore(this.format, (String) languages.get(index), false);
            if (score > 0) {
                break;
            }
            index++;
        }
        this.bestPrefixIndex = index;
        this.bestPrefixLen = score;
        int roleMask = overrideLanguage == null ? 0 : 1088;
        int roleFlags = this.format.roleFlags;
        // Without an override the mask is 0, so the score is 0. With one, roleFlags equal to the
        // full 1088 mask give Integer.MAX_VALUE; otherwise it is the count of shared bits, so 0x40
        // gives 1.
        this.selectionScore = roleFlags == 0 || roleFlags != roleMask ? Integer.bitCount(roleFlags & roleMask) : Integer.MAX_VALUE;
        this.isHd = (0x440 & this.format.roleFlags) != 0;
        // PlaybackOptions names no preferred text role flags, so no role matches one.
        this.rank = 0;
        // An undetermined format language earns 1 only when selectedLanguage itself is null, empty
        // or und.
        this.nameScore = languageScore(this.format, selectedLanguage, normalizeLanguage(selectedLanguage) == null);
        // Because rank is 0, every candidate is eligible when there are no preferred languages.
        // With preferences, a track is ineligible only when no language matched, it is not
        // default, and it is either not forced or has nameScore 0.
        boolean eligible = (this.bestPrefixLen <= 0 && (!preferred.isEmpty() || this.selectionScore <= 0) && ((!preferred.isEmpty() || this.rank == Integer.MAX_VALUE) && !this.isDefault && (!this.isForced || this.nameScore <= 0))) ? false : true;
        // Level 1 needs both eligibility and a supported format; PlaybackOptions never allows
        // exceeding the renderer's capabilities.
        this.priorityLevel = (TrackRenderer.n(supportFlags, false) && eligible) ? 1 : 0;
    }

    @Override
    public final int getPriority() {
        return this.priorityLevel;
    }

    @Override
    public final boolean canMerge(TrackSlot other) {
        // A candidate never merges with another slot.
        return false;
    }

    public final int compareCandidate(TrackCandidate trackCandidate) {
        // Each later comparison only breaks ties. bestPrefixIndex and rank use reversed order, so
        // a lower index compares greater. isForced is reversed once a language matched and natural
        // otherwise.
        CompareChain chain = CompareChain.ACTIVE.compareBooleans(this.matchesLanguage, trackCandidate.matchesLanguage).compareWithComparator(this.bestPrefixIndex, trackCandidate.bestPrefixIndex, NaturalOrdering.REVERSE).compareInts(this.bestPrefixLen, trackCandidate.bestPrefixLen).compareInts(this.selectionScore, trackCandidate.selectionScore).compareWithComparator(this.rank, trackCandidate.rank, NaturalOrdering.REVERSE).compareBooleans(this.isDefault, trackCandidate.isDefault).compareWithComparator(this.isForced, trackCandidate.isForced, this.bestPrefixLen != 0 ? NaturalOrdering.REVERSE : NaturalOrdering.NATURAL).compareInts(this.nameScore, trackCandidate.nameScore);
        // isHd is compared, reversed, only when selectionScore is 0.
        return (this.selectionScore == 0 ? chain.compareBooleansReversed(this.isHd, trackCandidate.isHd) : chain).getOrder();
    }

    @Override
    public final int compareTo(Object obj) {
        return compareCandidate((TrackCandidate) obj);
    }

    /** An empty language or "und" (undetermined) as null; any other language as it is. */
    public static String normalizeLanguage(String language) {
        return language == null || language.length() == 0 || language.equals("und") ? null : language;
    }

    /**
     * How well the format's language matches: 4 the same tag, 3 one tag a prefix of the other, 2
     * the same main language, 1 an undetermined format language when that is allowed, else 0.
     */
    public static int languageScore(Format format, String language, boolean allowUndetermined) {
        // Exact equality is checked before normalization, so und against und scores 4.
        if (language != null && language.length() > 0 && language.equals(format.language)) {
            return 4;
        }
        String query = normalizeLanguage(language);
        String formatLanguage = normalizeLanguage(format.language);
        if (formatLanguage == null || query == null) {
            return allowUndetermined && formatLanguage == null ? 1 : 0;
        }
        if (formatLanguage.startsWith(query) || query.startsWith(formatLanguage)) {
            return 3;
        }
        // Example: en-GB against en-US compares en with en and scores 2, while en against en-US
        // already scored 3 by prefix.
        return formatLanguage.split("-", 2)[0].equals(query.split("-", 2)[0]) ? 2 : 0;
    }
}

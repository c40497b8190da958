package unnamed;

public final class TrackCandidate extends xk implements Comparable {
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

    public TrackCandidate(int groupIndex, nz0 trackGroup, int trackIndex, tk options, int supportFlags, String selectedLanguage, String overrideLanguage) {
        super(groupIndex, trackGroup, trackIndex);
        this.matchesLanguage = g9.n(supportFlags, false);
        int selectionFlags = this.j.e;
        ImmutableList preferred = options.r;
        this.isDefault = (selectionFlags & 1) != 0;
        this.isForced = (selectionFlags & 2) != 0;
        // Override language if given, else the preferred list. An empty preferred list becomes the
        // single entry "".
        ImmutableList languages = overrideLanguage == null ? preferred.isEmpty() ? ImmutableList.n("") : preferred : ImmutableList.n(overrideLanguage);
        // First language in the list that the format matches, with its score
        int index = 0;
        int score;
        while (true) {
            if (index >= languages.size()) {
                score = 0;
                // With no match, index is MAX_VALUE and the match score is 0.
                index = Integer.MAX_VALUE;
                break;
            }
            score = zk.c(this.j, (String) languages.get(index), false);
            if (score > 0) {
                break;
            }
            index++;
        }
        this.bestPrefixIndex = index;
        this.bestPrefixLen = score;
        // 1088 is 0x440, bits 64 and 1024, the same mask isHd tests. Without an override the mask
        // is 0, so selectionScore is always 0. With an override, roleFlags 64 gives 1 and
        // roleFlags 1088 gives MAX_VALUE.
        int roleMask = overrideLanguage == null ? 0 : 1088;
        int roleFlags = this.j.f;
        this.selectionScore = roleFlags == 0 || roleFlags != roleMask ? Integer.bitCount(roleFlags & roleMask) : Integer.MAX_VALUE;
        this.isHd = (0x440 & this.j.f) != 0;
        this.rank = zk.b(this.j, options.s);
        this.nameScore = zk.c(this.j, selectedLanguage, zk.f(selectedLanguage) == null);
        // Eligible if a language matched, or the track is default, or it is forced with a positive
        // nameScore. With no preferred languages, a positive selectionScore or a rank below
        // MAX_VALUE also counts.
        boolean eligible = (this.bestPrefixLen <= 0 && (!preferred.isEmpty() || this.selectionScore <= 0) && ((!preferred.isEmpty() || this.rank == Integer.MAX_VALUE) && !this.isDefault && (!this.isForced || this.nameScore <= 0))) ? false : true;
        // Level 1 needs both eligibility and the g9.n check on supportFlags with options.B.
        this.priorityLevel = (g9.n(supportFlags, options.B) && eligible) ? 1 : 0;
    }

    @Override
    public final int a() {
        return this.priorityLevel;
    }

    @Override
    public final boolean b(xk other) {
        return false;
    }

    public final int compareCandidate(TrackCandidate trackCandidate) {
        of chain = of.a.c(this.matchesLanguage, trackCandidate.matchesLanguage).b(this.bestPrefixIndex, trackCandidate.bestPrefixIndex, yb0.i).a(this.bestPrefixLen, trackCandidate.bestPrefixLen).a(this.selectionScore, trackCandidate.selectionScore).b(this.rank, trackCandidate.rank, yb0.i).c(this.isDefault, trackCandidate.isDefault).b(this.isForced, trackCandidate.isForced, this.bestPrefixLen != 0 ? yb0.i : yb0.h).a(this.nameScore, trackCandidate.nameScore);
        // HD is compared only when selectionScore is 0. The forced tiebreak direction flips
        // depending on whether any language matched.
        return (this.selectionScore == 0 ? chain.d(this.isHd, trackCandidate.isHd) : chain).e();
    }

    @Override
    public final int compareTo(Object obj) {
        return compareCandidate((TrackCandidate) obj);
    }
}

/*
 * Serves two unrelated roles, depending on what the constructor stored in its three slots. As an
 * ObjectConsumer it forwards an upstream-discarded load event to a listener. As a
 * TrackCandidateFactory it builds one TrackCandidate per track in a group.
 */
package unnamed;

public final class EntryBuilder implements TrackCandidateFactory, ObjectConsumer {

    public final Object source;

    public final Object tagName;

    public final Object tagValue;

    public EntryBuilder(Object obj, Object obj2, Object obj3) {
        this.source = obj;
        this.tagName = obj2;
        this.tagValue = obj3;
    }

    @Override
    public void accept(Object obj) {
        // In this role the slots must hold the dispatch arguments, the period id and the load
        // data; the listener receives the window index from the dispatch arguments.
        DispatchArgs args = (DispatchArgs) this.source;
        MediaPeriodId periodKey = (MediaPeriodId) this.tagName;
        MediaLoadData loadInfo = (MediaLoadData) this.tagValue;
        ((LoadEventListener) obj).onUpstreamDiscarded(args.windowIndex, periodKey, loadInfo);
    }

    @Override
    public ImmutableArrayList createCandidates(int i, TrackGroup trackSet, int[] iArr) {
        PlaybackOptions options = (PlaybackOptions) this.source;
        String name = (String) this.tagName;
        String value = (String) this.tagValue;
        ArrayTypeBuilder builder = ImmutableLists.builder();
        // iArr must have at least trackSet.length entries. Entry i2 is passed to the candidate for
        // track i2, along with the group index and the two strings.
        for (int i2 = 0; i2 < trackSet.length; i2++) {
            builder.add(new TrackCandidate(i, trackSet, i2, options, iArr[i2], name, value));
        }
        return builder.build();
    }
}

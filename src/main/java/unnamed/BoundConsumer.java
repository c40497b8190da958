/*
 * Forwards one load event to a LoadEventListener passed in as a plain object, using the dispatch
 * arguments, load info and media data bound at construction. The mode picks the callback: 0
 * reports a cancelled load and any other value a completed one.
 */
package unnamed;

public final class BoundConsumer implements ObjectConsumer {

    public final int mode;

    public final DispatchArgs args;

    public final LoadEventInfo idCounter;

    public final MediaLoadData mediaLoadData;

    public BoundConsumer(DispatchArgs args, LoadEventInfo idCounter, MediaLoadData mediaLoadData, int mode) {
        this.mode = mode;
        this.args = args;
        this.idCounter = idCounter;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        LoadEventInfo idCounter = this.idCounter;
        DispatchArgs args = this.args;
        LoadEventListener loadEventListener = (LoadEventListener) obj;
        // Mode 0 is the only value that reaches onLoadCanceled; every other mode falls to the
        // default branch.
        switch (i) {
            default:
                loadEventListener.onLoadCompleted(args.index, (MediaPeriodId) args.mediaPeriodId, idCounter, mediaLoadData);
                return;
            case 0:
                loadEventListener.onLoadCanceled(args.index, (MediaPeriodId) args.mediaPeriodId, idCounter, mediaLoadData);
                return;
        }
    }
}

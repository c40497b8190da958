/*
 * Keeps one RouteCandidate state per playback period in states, keyed by ids from ID_GENERATOR,
 * and points currentId at the one now playing. Events enter through onPositionUpdated or
 * updateStateForEvent. These resolve a state with getOrCreateState, create it when nothing
 * matches, and notify the listener once per state when it becomes current. lastCompletedPosition
 * holds the sequence of the last finished state and, together with the current state's offset,
 * sets the lowest sequence still accepted. The public entry points are synchronized and share the
 * helpers and the timeline, window and period scratch objects.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

public final class MediaPeriodIdTracker {
    public static final PolicyFactory ID_GENERATOR = new PolicyFactory(0);
    public static final Random RANDOM = new Random();
    public String currentId;
    public PlaybackSessionHolder listener;
    /**
     * -1 means no state has finished yet, so the next accepted sequence is 0.
     */
    public long lastCompletedPosition = -1;
    public final HashMap states = new HashMap();
    public Timeline timeline = Timeline.EMPTY;
    public final TimelineWindow window = new TimelineWindow();
    public final Period period = new Period();

    /**
     * Records the state's sequence as the last completed one only when that sequence is known and
     * the state was marked finished, then always clears currentId. An unfinished state leaves
     * lastCompletedPosition unchanged.
     */
    public final void markDone(RouteCandidate route) {
        long j = route.startOffset;
        if (j != -1 && route.isFinished) {
            this.lastCompletedPosition = j;
        }
        this.currentId = null;
    }

    /**
     * Returns the matching state with the lowest known sequence, preferring a state still at -1
     * over any with a known one; on equal sequences an anchored state replaces an anchored best
     * match. With no match a new state is created under a fresh id and stored, so this method may
     * grow states.
     */
    public final RouteCandidate getOrCreateState(int windowIndex, MediaPeriodId mediaPeriodId) {
        HashMap map = this.states;
        RouteCandidate bestMatch = null;
        long bestSequence = Long.MAX_VALUE;
        for (RouteCandidate routeCandidate : (Collection<RouteCandidate>) map.values()) {
            long startOffset = routeCandidate.startOffset;
            MediaPeriodId anchor = routeCandidate.anchor;
            // Give a pending candidate of this window the sequence number once it is reached
            if (startOffset == -1 && windowIndex == routeCandidate.index && mediaPeriodId != null) {
                long sequence = mediaPeriodId.windowSequenceNumber;
                MediaPeriodIdTracker owner = routeCandidate.owner;
                RouteCandidate current = (RouteCandidate) owner.states.get(owner.currentId);
                long nextSequence;
                if (current == null || (nextSequence = current.startOffset) == -1) {
                    nextSequence = owner.lastCompletedPosition + 1;
                }
                // Example: no current state and lastCompletedPosition 4 give a threshold of 5, so
                // sequence 5 is assigned and sequence 3 leaves the state pending.
                if (sequence >= nextSequence) {
                    routeCandidate.startOffset = sequence;
                }
            }
            long sequence;
            // With a known sequence, candidates match by sequence, and anchored ones also by ad group
            // and ad index. Unanchored ones reject ad ids. Without a sequence, only the window
            // index must match.
            if (mediaPeriodId != null && (sequence = mediaPeriodId.windowSequenceNumber) != -1) {
                if (anchor == null
                        ? mediaPeriodId.isAd() || sequence != routeCandidate.startOffset
                        : sequence != anchor.windowSequenceNumber || mediaPeriodId.adGroupIndex != anchor.adGroupIndex || mediaPeriodId.adIndexInAdGroup != anchor.adIndexInAdGroup) {
                    continue;
                }
            } else if (windowIndex != routeCandidate.index) {
                continue;
            }
            long candidateSequence = routeCandidate.startOffset;
            // Example: of matched states at 3 and 5, the one at 3 wins whatever the map order, and
            // a matched pending state at -1 wins over both.
            if (candidateSequence != -1 && candidateSequence >= bestSequence) {
                if (candidateSequence == bestSequence) {
                    if (bestMatch.anchor != null && anchor != null) {
                        bestMatch = routeCandidate;
                    }
                }
                continue;
            }
            bestMatch = routeCandidate;
            bestSequence = candidateSequence;
        }
        if (bestMatch == null) {
            String str = (String) ID_GENERATOR.get();
            bestMatch = new RouteCandidate(this, str, windowIndex, mediaPeriodId);
            map.put(str, bestMatch);
        }
        return bestMatch;
    }

    public final synchronized String getMediaId(Timeline timeline, MediaPeriodId mediaPeriodId) {
        // period is reused as scratch to look up the window index of the id's period uid; a new
        // state may be created for it.
        return getOrCreateState(timeline.getPeriodByUid(mediaPeriodId.periodUid, this.period).windowIndex, mediaPeriodId).key;
    }

    public final synchronized void onPositionUpdated(EventTime w) {
        Timeline timeline = w.timeline;
        int i = w.windowIndex;
        MediaPeriodId mediaPeriodId = w.mediaPeriodId;
        boolean isEmpty = timeline.isEmpty();
        String str = this.currentId;
        HashMap map = this.states;
        // An empty timeline only closes the current state through markDone; getClass throws if
        // currentId has no stored state.
        if (isEmpty) {
            if (str != null) {
                RouteCandidate routeCandidate = (RouteCandidate) map.get(str);
                routeCandidate.getClass();
                markDone(routeCandidate);
                return;
            }
            return;
        }
        // The previous state is read before currentId is replaced, for the ad check below.
        RouteCandidate routeCandidate2 = (RouteCandidate) map.get(str);
        this.currentId = getOrCreateState(i, mediaPeriodId).key;
        updateStateForEvent(w);
        if (mediaPeriodId == null) {
            return;
        }
        long j = mediaPeriodId.windowSequenceNumber;
        // For ad ids, a state for the content period (sequence j, same uid) is
        // ensured. This is skipped when the previous state already is this same anchored period.
        if (mediaPeriodId.isAd()) {
            if (routeCandidate2 != null && routeCandidate2.startOffset == j) {
                MediaPeriodId mediaPeriodId2 = routeCandidate2.anchor;
                if (mediaPeriodId2 != null && mediaPeriodId2.adGroupIndex == mediaPeriodId.adGroupIndex && mediaPeriodId2.adIndexInAdGroup == mediaPeriodId.adIndexInAdGroup) {
                    return;
                }
            }
            getOrCreateState(i, new MediaPeriodId(j, mediaPeriodId.periodUid));
            this.listener.getClass();
        }
    }

    public final synchronized void updateStateForEvent(EventTime w) {
        // Throws NullPointerException when no listener has been set.
        this.listener.getClass();
        if (w.timeline.isEmpty()) {
            return;
        }
        MediaPeriodId mediaPeriodId = w.mediaPeriodId;
        if (mediaPeriodId != null) {
            long sequence = mediaPeriodId.windowSequenceNumber;
            if (sequence != -1) {
                RouteCandidate current = (RouteCandidate) this.states.get(this.currentId);
                long nextSequence;
                if (current == null || (nextSequence = current.startOffset) == -1) {
                    nextSequence = this.lastCompletedPosition + 1;
                }
                // Example: a current state at 7 drops events with sequence 6, since they belong to
                // an older period.
                if (sequence < nextSequence) {
                    return;
                }
            }
            RouteCandidate current = (RouteCandidate) this.states.get(this.currentId);
            // Events are also ignored while the current state is pending in a different window.
            if (current != null && current.startOffset == -1 && current.index != w.windowIndex) {
                return;
            }
        }
        RouteCandidate state = getOrCreateState(w.windowIndex, w.mediaPeriodId);
        // The first state seen becomes current when none is set.
        if (this.currentId == null) {
            this.currentId = state.key;
        }
        MediaPeriodId mediaPeriodId2 = w.mediaPeriodId;
        if (mediaPeriodId2 != null && mediaPeriodId2.isAd()) {
            MediaPeriodId mediaPeriodId3 = w.mediaPeriodId;
            RouteCandidate adState = getOrCreateState(w.windowIndex, new MediaPeriodId(mediaPeriodId3.adGroupIndex, mediaPeriodId3.windowSequenceNumber, mediaPeriodId3.periodUid));
            // isFinished makes this step run only once per ad state.
            if (!adState.isFinished) {
                adState.isFinished = true;
                w.timeline.getPeriodByUid(w.mediaPeriodId.periodUid, this.period);
                Math.max(0L, Bundles.usToMs(0L) + Bundles.usToMs(this.period.positionInWindowUs));
                this.listener.getClass();
            }
        }
        if (!state.isFinished) {
            state.isFinished = true;
            this.listener.getClass();
        }
        // isSeeking limits notifyPositionUpdated to once per state, and only while that state is
        // the current one.
        if (state.key.equals(this.currentId) && !state.isSeeking) {
            state.isSeeking = true;
            this.listener.notifyPositionUpdated(w, state.key);
        }
    }
}

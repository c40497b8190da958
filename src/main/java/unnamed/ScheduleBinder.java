package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Follows the player's queue of media periods for its event listeners: the queue, the periods
 * playing and being read, the period the player is at now, and the timeline each of them belongs
 * to.
 */
public final class ScheduleBinder {
    /** Scratch period for timeline look-ups. */
    public final Period period;
    public List queue;
    public MediaPeriodId playingPeriodId;
    public MediaPeriodId readingPeriodId;
    public MediaPeriodId currentPeriodId;
    public PeriodTimelineMap timelines;

    public ScheduleBinder(Period period) {
        this.period = period;
        this.queue = ImmutableList.EMPTY;
        this.timelines = new PeriodTimelineMap(new LinkedHashMap());
    }

    /**
     * The period of the queue the player is at: the one of the player's current period, or the
     * playing period when the queue is empty; null when none matches. The stand-in player plays
     * no ads, so a period matches by its uid when it is no ad.
     */
    public static MediaPeriodId findCurrentPeriod(Object player, List queue, MediaPeriodId playingPeriodId, Period period) {
        SourceConfig source = (SourceConfig) player;
        Timeline timeline = source.getCurrentTimeline();
        Object playerPeriodUid = timeline.isEmpty() ? null : source.playbackInfo.periodId.periodUid;
        boolean playingAd = source.isPlayingAd();
        int adGroupIndex = source.getCurrentAdGroupIndex();
        int adIndexInGroup = source.getCurrentAdIndexInGroup();
        for (int i = 0; i < queue.size(); i++) {
            MediaPeriodId id = (MediaPeriodId) queue.get(i);
            if (isMatching(id, playerPeriodUid, playingAd, adGroupIndex, adIndexInGroup)) {
                return id;
            }
        }
        if (queue.isEmpty() && playingPeriodId != null && isMatching(playingPeriodId, playerPeriodUid, playingAd, adGroupIndex, adIndexInGroup)) {
            return playingPeriodId;
        }
        return null;
    }

    private static boolean isMatching(MediaPeriodId id, Object periodUid, boolean playingAd, int adGroupIndex, int adIndexInGroup) {
        if (!id.periodUid.equals(periodUid)) {
            return false;
        }
        return playingAd ? id.adGroupIndex == adGroupIndex && id.adIndexInAdGroup == adIndexInGroup
                : id.adGroupIndex == -1 && id.nextAdGroupIndex == -1;
    }

    /**
     * Maps each period of the queue (or, for an empty queue, the playing, reading and current
     * periods) to the given timeline when it holds the period, else to the timeline it had.
     */
    public void updateTimelines(Timeline timeline) {
        LinkedHashMap map = new LinkedHashMap();
        if (queue.isEmpty()) {
            addTimeline(map, playingPeriodId, timeline);
            if (!Objects.equals(readingPeriodId, playingPeriodId)) {
                addTimeline(map, readingPeriodId, timeline);
            }
            if (!Objects.equals(currentPeriodId, playingPeriodId) && !Objects.equals(currentPeriodId, readingPeriodId)) {
                addTimeline(map, currentPeriodId, timeline);
            }
        } else {
            for (int i = 0; i < queue.size(); i++) {
                addTimeline(map, (MediaPeriodId) queue.get(i), timeline);
            }
            if (!queue.contains(currentPeriodId)) {
                addTimeline(map, currentPeriodId, timeline);
            }
        }
        timelines = new PeriodTimelineMap(map);
    }

    private void addTimeline(LinkedHashMap map, MediaPeriodId id, Timeline timeline) {
        if (id == null) {
            return;
        }
        if (timeline.getIndexOfPeriod(id.periodUid) != -1) {
            map.put(id, timeline);
        } else {
            Timeline existing = (Timeline) timelines.get(id);
            if (existing != null) {
                map.put(id, existing);
            }
        }
    }
}

/*
 * Wraps one child source and exposes a MaskingTimeline that stands in for the child's timeline
 * until handle receives a real one. A period created before that is held as pendingPeriod. It
 * creates its child period only after handle has placed its start position in the first window.
 * Afterwards createPeriod forwards at once. createPeriod and transform translate between the real
 * first-period uid and the placeholder uid, so ids issued while masking stay valid.
 * releaseSourceInternal clears the prepared and timeline flags, so the next preparation masks
 * again.
 */
package unnamed;

import android.util.Pair;

/** Wraps a media source and masks its timeline until the real timeline is known. */
public final class PlaylistSource extends DelegatingNode {

  /**
   * True only for single-window children. When true, refresh does not start preparation and the
   * first createPeriod does.
   */
  public final boolean deferPrepare;
  public final Period period;
  public final TimelineWindow window;

  /**
   * Period created before the first timeline arrived. It is cleared when that period is released.
   */
  public DeferredMediaPeriod pendingPeriod;
  public MaskingTimeline timeline;
  /**
   * Guards createPeriod from calling dispatchRoot again after preparation has been started.
   */
  public boolean prepared;
  /**
   * True once handle has run since the last release. It decides whether createPeriod forwards
   * immediately.
   */
  public boolean isTimelineSet;
  /**
   * True once any real timeline is known, from the child's initial timeline or from handle. It is
   * not reset on release, so the existing uids are kept.
   */
  public boolean hasRealTimeline;

  /**
   * @param mediaSource The wrapped source.
   */
  public PlaylistSource(EventSource mediaSource, boolean deferPrepare) {
    super(mediaSource);
    this.deferPrepare = deferPrepare && mediaSource.isSingleWindow();
    window = new TimelineWindow();
    period = new Period();
    Timeline childTimeline = mediaSource.getInitialTimeline();
    // An initial child timeline is used at once with null masking uids. Otherwise a placeholder
    // built from the media item is used with placeholder uids.
    if (childTimeline != null) {
      timeline =
          new MaskingTimeline(
              childTimeline, /* firstWindowUid= */ null, /* firstPeriodUid= */ null);
      hasRealTimeline = true;
    } else {
      timeline =
          new MaskingTimeline(
              new MaskingPlaceholderTimeline(mediaSource.getMediaItem()),
              TimelineWindow.PLACEHOLDER_UID,
              MaskingTimeline.PLACEHOLDER_PERIOD_UID);
    }
  }

  @Override
  public final void refresh() {
    if (!deferPrepare) {
      prepared = true;
      dispatchRoot();
    }
  }

  @Override
  public final DeferredMediaPeriod createPeriod(MediaPeriodId id, MediaSupport allocator, long startPositionUs) {
    DeferredMediaPeriod mediaPeriod = new DeferredMediaPeriod(id, allocator, startPositionUs);
    // A new period must not already have a factory.
    AppHelper.checkState(mediaPeriod.factory == null);
    mediaPeriod.factory = fragment;
    if (isTimelineSet) {
      // Map the placeholder period uid back to the real one.
      Object periodUid = id.periodUid;
      if (timeline.periodUid != null && periodUid.equals(MaskingTimeline.PLACEHOLDER_PERIOD_UID)) {
        periodUid = timeline.periodUid;
      }
      MediaPeriodId idInSource =
          id.copyWithPeriodUid(periodUid);
      // Example: an id issued with the placeholder uid before the timeline arrived reaches the
      // child with the real period uid.
      mediaPeriod.createPeriod(idInSource);
    } else {
      // Without a timeline, the period is kept until handle can position it. If preparation was
      // deferred, it starts now.
      pendingPeriod = mediaPeriod;
      if (!prepared) {
        prepared = true;
        dispatchRoot();
      }
    }
    return mediaPeriod;
  }

  @Override
  public final void releasePeriod(MediaPeriod mediaPeriod) {
    DeferredMediaPeriod deferredPeriod = (DeferredMediaPeriod) mediaPeriod;
    // Only a period that created its child period releases it. A still-pending one has none.
    if (deferredPeriod.mediaPeriod != null) {
      EventSource mediaSource = deferredPeriod.factory;
      mediaSource.releasePeriod(deferredPeriod.mediaPeriod);
    }
    if (mediaPeriod == pendingPeriod) {
      pendingPeriod = null;
    }
  }

  @Override
  public final void releaseSourceInternal() {
    // hasRealTimeline and the current timeline are kept.
    isTimelineSet = false;
    prepared = false;
    super.releaseSourceInternal();
  }

  @Override
  public final void updateMediaItem(MediaItem mediaItem) {
    // With a real timeline, it is wrapped to report the new item while the masking uids are kept.
    // Otherwise the placeholder is rebuilt from the item. Either way the child is updated too.
    if (hasRealTimeline) {
      MaskingTimeline timeline = this.timeline;
      this.timeline =
          new MaskingTimeline(
              new ForwardingTimeline(this.timeline.timeline, mediaItem),
              timeline.windowUid,
              timeline.periodUid);
    } else {
      this.timeline =
          new MaskingTimeline(
              new MaskingPlaceholderTimeline(mediaItem),
              TimelineWindow.PLACEHOLDER_UID,
              MaskingTimeline.PLACEHOLDER_PERIOD_UID);
    }
    fragment.updateMediaItem(mediaItem);
  }

  @Override
  public final MediaPeriodId transform(MediaPeriodId mediaPeriodId) {
    Object periodUid = mediaPeriodId.periodUid;
    // Reverse of the createPeriod mapping. The real first-period uid becomes the placeholder uid,
    // so ids from the child match those handed out while masking.
    if (timeline.periodUid != null && timeline.periodUid.equals(periodUid)) {
      periodUid = MaskingTimeline.PLACEHOLDER_PERIOD_UID;
    }
    return mediaPeriodId.copyWithPeriodUid(periodUid);
  }

  @Override
  public final void handle(Timeline newTimeline) {
    MediaPeriodId idForMaskingPeriodPreparation = null;
    if (isTimelineSet) {
      // The content is swapped and the uids kept. The pending period's seek position is then
      // re-clamped to the new period's duration.
      timeline = new MaskingTimeline(newTimeline, timeline.windowUid, timeline.periodUid);
      if (pendingPeriod != null) {
        long idPosition = pendingPeriod.pendingSeekUs;
        updatePendingPeriodPosition(idPosition);
      }
    } else {
      // Empty timeline: the existing masking uids are kept if a real timeline was seen, otherwise
      // placeholders are used.
      if (newTimeline.isEmpty()) {
        if (hasRealTimeline) {
          timeline = new MaskingTimeline(newTimeline, timeline.windowUid, timeline.periodUid);
        } else {
          timeline =
              new MaskingTimeline(
                  newTimeline,
                  TimelineWindow.PLACEHOLDER_UID,
                  MaskingTimeline.PLACEHOLDER_PERIOD_UID);
        }
      } else {
        newTimeline.getWindowInto(/* windowIndex= */ 0, window);
        long windowPositionUs = window.defaultPositionUs;
        Object windowUid = window.uid;
        long secondPeriodPositionUs = windowPositionUs;
        if (pendingPeriod != null) {
          // Project the pending period's start position into the window.
          long pendingPeriodPositionUs = pendingPeriod.startPositionUs;
          timeline.getPeriodByUid(pendingPeriod.source.periodUid, period);
          secondPeriodPositionUs = pendingPeriodPositionUs + period.positionInWindowUs;
          timeline.getWindow(/* windowIndex= */ 0, window, /* defaultPositionProjectionUs= */ 0L);
          // A projected start equal to the masking window's default position, computed with
          // projection 0, is replaced by the new window's default. Example: a pending start of 0
          // in a period at window offset 0 follows a new default of 2,000,000 µs.
          if (secondPeriodPositionUs == window.defaultPositionUs) {
            secondPeriodPositionUs = windowPositionUs;
          }
        }
        // Converts the window position into the uid of the period that holds it and the position
        // within that period.
        Pair<Object, Long> periodPositionUs =
            newTimeline.getPeriodPosition(
                window, period, /* windowIndex= */ 0, /* windowPositionUs= */ secondPeriodPositionUs);
        Object periodUid = periodPositionUs.first;
        windowPositionUs = periodPositionUs.second;
        // With a real timeline already known, its uids are kept. Otherwise the uids of the first
        // window and the resolved period are taken.
        if (hasRealTimeline) {
          timeline = new MaskingTimeline(newTimeline, timeline.windowUid, timeline.periodUid);
        } else {
          timeline = new MaskingTimeline(newTimeline, windowUid, periodUid);
        }
        // Runs only if the pending period's uid is found in the new timeline. Its seek position is
        // then set, and its id, with the placeholder uid swapped for the real one, is prepared
        // after the timeline is published.
        if (pendingPeriod != null && updatePendingPeriodPosition(windowPositionUs)) {
          MediaPeriodId idInSource = pendingPeriod.source;
          Object idForMaskedPeriod =
              idInSource.periodUid;
          if (timeline.periodUid != null && idForMaskedPeriod.equals(MaskingTimeline.PLACEHOLDER_PERIOD_UID)) {
            idForMaskedPeriod = timeline.periodUid;
          }
          idForMaskingPeriodPreparation =
              idInSource.copyWithPeriodUid(idForMaskedPeriod);
        }
      }
    }
    // Set after every handle call, even for an empty timeline.
    hasRealTimeline = true;
    isTimelineSet = true;
    // The timeline is published before the pending period is prepared.
    refreshSourceInfo(timeline);
    if (idForMaskingPeriodPreparation != null) {
      pendingPeriod.createPeriod(idForMaskingPeriodPreparation);
    }
  }

  /**
   * Updates pending period's position, translating the period position using the current timeline.
   *
   * @param periodPositionUs The requested period position.
   * @return Whether the period position could be updated.
   */
  public final boolean updatePendingPeriodPosition(long periodPositionUs) {
    // Requires a non-null pendingPeriod. Both callers check this first.
    DeferredMediaPeriod pendingPeriod = this.pendingPeriod;
    int newPeriodIndex =
        timeline.getIndexOfPeriod(pendingPeriod.source.periodUid);
    // -1 means the period uid is not in the timeline, so nothing changes.
    if (newPeriodIndex == -1) {
      return false;
    }
    long updatedPeriodPositionUs = periodPositionUs;
    timeline.getPeriod(newPeriodIndex, period, /* setIds= */ false);
    long newPeriodDurationUs = period.durationUs;
    // Unless the duration is the value checked here, a position at or past the end is clamped.
    // Example: duration 10,000,000 and position 12,000,000 give 9,999,999. Duration 0 gives 0.
    if (newPeriodDurationUs != -9223372036854775807L && updatedPeriodPositionUs >= newPeriodDurationUs) {
      // Keep the position just before the end of the period.
      updatedPeriodPositionUs = Math.max(0, newPeriodDurationUs - 1);
    }
    // Stored as the pending seek. Nothing is prepared here.
    pendingPeriod.pendingSeekUs = updatedPeriodPositionUs;
    return true;
  }
}

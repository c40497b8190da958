/*
 * Answers timeline queries for exactly one window over exactly one period, all from values fixed
 * at construction. Window and period lookups fill the caller's object and return it. Index 0 is
 * the only one accepted, and any other index throws IndexOutOfBoundsException. The period's uid is
 * the shared MANIFEST object, so getIndexOfPeriod and getUidOfPeriod translate between that object
 * and index 0. The window begins windowPositionInPeriodUs into the period, and getPeriod passes
 * that offset negated.
 */
package unnamed;

/**
 * A timeline of one window with one period, such as that of a single progressive stream. Times
 * are in microseconds (wall-clock times in milliseconds); -9223372036854775807 means unknown.
 * MANIFEST is the uid of the single period.
 */
public final class SinglePeriodTimeline extends Timeline {
    public static final Object MANIFEST = new Object();
    public final long presentationStartTimeMs;
    public final long windowStartTimeMs;
    public final long periodDurationUs;
    public final long windowDurationUs;
    public final long windowPositionInPeriodUs;
    public final long windowDefaultStartPositionUs;
    public final boolean isSeekable;
    public final boolean isDynamic;
    /**
     * When true, getWindow reports windowDefaultStartPositionUs unchanged, even for a dynamic
     * window and a nonzero projection.
     */
    public final boolean suppressPositionProjection;
    public final Object manifest;
    public final MediaItem mediaItem;
    public final LiveConfiguration liveConfiguration;

    public SinglePeriodTimeline(long presentationStartTimeMs, long windowStartTimeMs, long periodDurationUs, long windowDurationUs,
            long windowPositionInPeriodUs, long windowDefaultStartPositionUs, boolean isSeekable, boolean isDynamic,
            boolean suppressPositionProjection, Object manifest, MediaItem mediaItem, LiveConfiguration liveConfiguration) {
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.periodDurationUs = periodDurationUs;
        this.windowDurationUs = windowDurationUs;
        this.windowPositionInPeriodUs = windowPositionInPeriodUs;
        this.windowDefaultStartPositionUs = windowDefaultStartPositionUs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.suppressPositionProjection = suppressPositionProjection;
        this.manifest = manifest;
        // getClass on a null mediaItem throws NullPointerException here, so a timeline never holds
        // a null media item; the other references are stored unchecked.
        mediaItem.getClass();
        this.mediaItem = mediaItem;
        this.liveConfiguration = liveConfiguration;
    }

    @Override
    public final int getWindowCount() {
        return 1;
    }

    /**
     * For a dynamic window the default start is moved on by defaultPositionProjectionUs; past the
     * window's end, or in a window of unknown duration, it becomes unknown.
     */
    @Override
    public final TimelineWindow getWindow(int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        if (windowIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        long defaultStartPositionUs = this.windowDefaultStartPositionUs;
        // Example: a default start of 2,000,000, a projection of 500,000 and a duration of
        // 10,000,000 give 2,500,000. A projection of 9,000,000 gives 11,000,000, which is past the
        // duration, so the start becomes unknown.
        if (isDynamic && !suppressPositionProjection && defaultPositionProjectionUs != 0L) {
            if (windowDurationUs == -9223372036854775807L) {
                defaultStartPositionUs = -9223372036854775807L;
            } else {
                defaultStartPositionUs += defaultPositionProjectionUs;
                if (defaultStartPositionUs > windowDurationUs) {
                    defaultStartPositionUs = -9223372036854775807L;
                }
            }
        }
        window.set(mediaItem, manifest, presentationStartTimeMs, windowStartTimeMs, -9223372036854775807L, isSeekable, isDynamic,
                liveConfiguration, defaultStartPositionUs, windowDurationUs, windowPositionInPeriodUs);
        return window;
    }

    @Override
    public final int getPeriodCount() {
        return 1;
    }

    @Override
    public final Period getPeriod(int periodIndex, Period period, boolean setIds) {
        if (periodIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        // Without setIds the uid is null; MANIFEST is used only when ids are asked for.
        Object uid = setIds ? MANIFEST : null;
        return period.set(null, uid, 0, periodDurationUs, -windowPositionInPeriodUs, false);
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // MANIFEST is a plain Object, so equals is identity: only that exact instance maps to 0,
        // and null or any other object gives -1.
        return MANIFEST.equals(uid) ? 0 : -1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        if (periodIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        return MANIFEST;
    }
}

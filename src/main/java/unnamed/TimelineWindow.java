/*
 * Holds the description of one timeline window: its media item, timing values, live configuration
 * and period range. A shared placeholder media item stands in whenever no item is given. set
 * overwrites every field in one call and resets uid, the period indices and the placeholder flag,
 * so one instance can be reused for successive windows. equals and hashCode cover the same fields,
 * so equal windows always hash alike.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class TimelineWindow {
    /**
     * A bare Object is equal only to itself, so any uid other than this one is never equal to it.
     */
    public static final Object PLACEHOLDER_UID = new Object();
    public static final MediaItem PLACEHOLDER_MEDIA_ITEM;
    public long defaultPositionUs;
    public long durationUs;
    public int firstPeriodIndex;
    public boolean isDynamic;
    public boolean isPlaceholder;
    public boolean isSeekable;
    public int lastPeriodIndex;
    public LiveConfiguration liveConfiguration;
    /**
     * Starting from the placeholder means mediaItem is not null before set is first called.
     */
    public MediaItem mediaItem = PLACEHOLDER_MEDIA_ITEM;
    public long positionInFirstPeriodUs;
    public long presentationStartTimeMs;
    public Object tag;
    public long elapsedRealtimeEpochOffsetMs;
    public long windowStartTimeMs;
    public Object uid = PLACEHOLDER_UID;

    static {
        // The static block builds PLACEHOLDER_MEDIA_ITEM once, from empty lists, an empty Uri and
        // default configurations.
        TimestampHolder timestampHolder = new TimestampHolder();
        RendererFactory configurationBuilder = new RendererFactory();
        List list = Collections.EMPTY_LIST;
        ListWindow listWindow = ImmutableList.EMPTY_ITR;
        ImmutableArrayList immutableArrayList = ImmutableArrayList.EMPTY;
        NullSentinel nullSentinel = NullSentinel.INSTANCE;
        Uri uri = Uri.EMPTY;
        // The builder must have a null name or a non-null context before a DrmConfiguration is built from it.
        AppHelper.checkState((Uri) configurationBuilder.name == null || (UUID) configurationBuilder.context != null);
        // Uri.EMPTY is non-null, so the placeholder item always gets a local configuration. DrmConfiguration is
        // attached only when the builder's context is set.
        LocalConfiguration localConfiguration = uri != null ? new LocalConfiguration(uri, null, (UUID) configurationBuilder.context != null ? new DrmConfiguration(configurationBuilder) : null, list, immutableArrayList, -9223372036854775807L) : null;
        // The placeholder item carries the fixed id "androidx.media3.common.Timeline" and default
        // metadata.
        PLACEHOLDER_MEDIA_ITEM = new MediaItem("androidx.media3.common.Timeline", new TimelineStub(timestampHolder), localConfiguration, new LiveConfiguration(), MediaItemMetadata.DEFAULT, nullSentinel);
        CommonUtils.checkAll(1, 2, 3, 4, 5);
        CommonUtils.checkAll(6, 7, 8, 9, 10);
        Bundles.reserve(11);
        Bundles.reserve(12);
        Bundles.reserve(13);
    }

    public final boolean hasLiveConfiguration() {
        return this.liveConfiguration != null;
    }

    public final void set(MediaItem mediaItem, Object tag, long presentationStartTimeMs, long windowStartTimeMs, long elapsedRealtimeEpochOffsetMs, boolean isSeekable, boolean isDynamic, LiveConfiguration liveConfiguration, long defaultPositionUs, long durationUs, long positionInFirstPeriodUs) {
        MediaItem item;
        LocalConfiguration localConfiguration;
        // Every set call restores the placeholder uid, so a caller that needs another uid must
        // assign it after set.
        this.uid = PLACEHOLDER_UID;
        // A null mediaItem falls back to the placeholder, so the field never becomes null through
        // set.
        if (mediaItem != null) {
            item = mediaItem;
        } else {
            item = PLACEHOLDER_MEDIA_ITEM;
        }
        this.mediaItem = item;
        if (mediaItem != null) {
            localConfiguration = mediaItem.localConfiguration;
        } else {
            localConfiguration = null;
        }
        this.tag = tag;
        this.presentationStartTimeMs = presentationStartTimeMs;
        this.windowStartTimeMs = windowStartTimeMs;
        this.elapsedRealtimeEpochOffsetMs = elapsedRealtimeEpochOffsetMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
        this.liveConfiguration = liveConfiguration;
        this.defaultPositionUs = defaultPositionUs;
        this.durationUs = durationUs;
        // Both period indices go back to 0, which describes a window with one period. Callers with
        // more periods must widen the range after set.
        this.firstPeriodIndex = 0;
        this.lastPeriodIndex = 0;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.isPlaceholder = false;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The class must match exactly, so subclasses never compare equal to a TimelineWindow.
        if (o != null && TimelineWindow.class.equals(o.getClass())) {
            TimelineWindow other = (TimelineWindow) o;
            if (Objects.equals(this.uid, other.uid) && Objects.equals(this.mediaItem, other.mediaItem) && Objects.equals(this.tag, other.tag) && Objects.equals(this.liveConfiguration, other.liveConfiguration) && this.presentationStartTimeMs == other.presentationStartTimeMs && this.windowStartTimeMs == other.windowStartTimeMs && this.elapsedRealtimeEpochOffsetMs == other.elapsedRealtimeEpochOffsetMs && this.isSeekable == other.isSeekable && this.isDynamic == other.isDynamic && this.isPlaceholder == other.isPlaceholder && this.defaultPositionUs == other.defaultPositionUs && this.durationUs == other.durationUs && this.firstPeriodIndex == other.firstPeriodIndex && this.lastPeriodIndex == other.lastPeriodIndex && this.positionInFirstPeriodUs == other.positionInFirstPeriodUs) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a factor of 31, starting from 217, which is 7*31. The uid
        // hash is added to 217 and multiplied by 31 before the media item hash is added.
        int mediaHash = (this.mediaItem.hashCode() + ((this.uid.hashCode() + 217) * 31)) * 31;
        Object tag = this.tag;
        // A null tag or live configuration adds 0 at its step instead of failing.
        int tagHash = (mediaHash + (tag == null ? 0 : tag.hashCode())) * 31;
        LiveConfiguration liveConfiguration = this.liveConfiguration;
        int liveHash = (tagHash + (liveConfiguration == null ? 0 : liveConfiguration.hashCode())) * 31;
        long startTime = this.presentationStartTimeMs;
        long windowStart = this.windowStartTimeMs;
        long offset = this.elapsedRealtimeEpochOffsetMs;
        // Long fields are folded by XOR-ing their upper and lower 32 bits, as Long.hashCode does,
        // and each boolean adds 1 or 0.
        int flagsHash = (((((((((((liveHash + ((int) (startTime ^ (startTime >>> 32)))) * 31) + ((int) (windowStart ^ (windowStart >>> 32)))) * 31) + ((int) (offset ^ (offset >>> 32)))) * 31) + (this.isSeekable ? 1 : 0)) * 31) + (this.isDynamic ? 1 : 0)) * 31) + (this.isPlaceholder ? 1 : 0)) * 31;
        long defaultPosition = this.defaultPositionUs;
        long duration = this.durationUs;
        int periodHash = (((((((flagsHash + ((int) (defaultPosition ^ (defaultPosition >>> 32)))) * 31) + ((int) (duration ^ (duration >>> 32)))) * 31) + this.firstPeriodIndex) * 31) + this.lastPeriodIndex) * 31;
        long position = this.positionInFirstPeriodUs;
        return periodHash + ((int) (position ^ (position >>> 32)));
    }
}

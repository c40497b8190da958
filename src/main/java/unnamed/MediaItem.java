/*
 * Groups an item's id, clipping, loading, live and metadata settings and compares them by value.
 * equals checks all six fields, and hashCode combines the same six, so items that compare equal
 * hash equally as long as each part's hashCode agrees with its own equals.
 */
package unnamed;

import java.util.Objects;

/**
 * One item to play: its id, how it is clipped, where it is loaded from (null when it is not
 * known yet), its live settings and its metadata.
 */
public final class MediaItem implements MediaEntry {
    public final String mediaId;
    public final TimelineStub clippingConfiguration;
    /**
     * The only field that hashCode allows to be null.
     */
    public final LocalConfiguration localConfiguration;
    public final LiveConfiguration liveConfiguration;
    public final MediaItemMetadata mediaMetadata;
    public final NullSentinel requestMetadata;

    public MediaItem(String mediaId, TimelineStub clippingConfiguration, LocalConfiguration localConfiguration,
            LiveConfiguration liveConfiguration, MediaItemMetadata mediaMetadata, NullSentinel requestMetadata) {
        this.mediaId = mediaId;
        this.clippingConfiguration = clippingConfiguration;
        this.localConfiguration = localConfiguration;
        this.liveConfiguration = liveConfiguration;
        this.mediaMetadata = mediaMetadata;
        this.requestMetadata = requestMetadata;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaItem)) {
            return false;
        }
        MediaItem other = (MediaItem) o;
        // clippingConfiguration is compared with its own equals, so it must be non-null on this
        // item; every other field goes through Objects.equals and tolerates null on either side.
        return Objects.equals(mediaId, other.mediaId) && clippingConfiguration.equals(other.clippingConfiguration)
                && Objects.equals(localConfiguration, other.localConfiguration)
                && Objects.equals(liveConfiguration, other.liveConfiguration)
                && Objects.equals(mediaMetadata, other.mediaMetadata) && Objects.equals(requestMetadata, other.requestMetadata);
    }

    @Override
    public final int hashCode() {
        // Only localConfiguration is null-checked here; any of the other five being null makes
        // hashCode throw NullPointerException. Each step multiplies the running total by 31 and
        // adds the next hash, so with hashes h1 to h6 the result is
        // ((((h1*31+h2)*31+h3)*31+h4)*31+h5)*31+h6, wrapping on overflow.
        int result = mediaId.hashCode();
        result = result * 31 + (localConfiguration != null ? localConfiguration.hashCode() : 0);
        result = result * 31 + liveConfiguration.hashCode();
        result = result * 31 + clippingConfiguration.hashCode();
        result = result * 31 + mediaMetadata.hashCode();
        return result * 31 + requestMetadata.hashCode();
    }
}

/*
 * Keeps a fixed copy of track selection settings taken from a TrackSelectionBuilder, then compares
 * and hashes it by value. The constructor is the only place values enter. Some fields are filled
 * from builder fields of other names. equals and hashCode both read every field, in the same
 * order, so two settings that are equal always hash alike. tunnelingConfig is the one field the
 * code lets be null.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * The track selection settings, copied from a builder: size, frame rate and bitrate limits,
 * preferred languages and roles, the overrides and the disabled track types. TrackSelectionBuilder
 * copyFrom turns them back into a builder, field for field.
 */
public class TrackSelectionSettings implements TrackSelectionSettingsInfo {
    public final int maxVideoWidth;
    public final int maxVideoHeight;
    public final int maxVideoFrameRate;
    public final int maxVideoBitrate;
    public final int minVideoWidth;
    public final int minVideoHeight;
    public final boolean allowAudioMixing;
    public final boolean allowVideoMixing;
    public final ImmutableList preferredTextLanguages;
    public final ImmutableList preferredAudioLanguages;
    public final ImmutableList preferredVideoRoles;
    public final ImmutableList preferredAudioRoles;
    public final ImmutableList maxAudioBitrate;
    public final int maxAudioChannelCount;
    public final int maxVideoSizeLimit;
    public final ImmutableList trackSelectionOverrides;
    public final Singleton tunnelingConfig;
    public final ImmutableList disabledTrackTypes;
    public final ImmutableList selectionFlags;
    public final boolean forceHighestSupportedBitrate;
    public final ImmutableHashSet extras;
    public final Map metadataFilters;

    public TrackSelectionSettings(TrackSelectionBuilder builder) {
        this.maxVideoWidth = builder.maxVideoWidth;
        this.maxVideoHeight = builder.maxVideoHeight;
        this.maxVideoFrameRate = builder.maxVideoFrameRate;
        this.maxVideoBitrate = builder.maxVideoBitrate;
        // Here minVideoWidth takes the builder's maxAudioChannelCount and minVideoHeight its
        // maxAudioBitrate, and the next two lines cross the mixing flags. Changing a pairing
        // changes which values equals compares for a given builder.
        this.minVideoWidth = builder.maxAudioChannelCount;
        this.minVideoHeight = builder.maxAudioBitrate;
        this.allowAudioMixing = builder.allowVideoMixedMimeTypes;
        this.allowVideoMixing = builder.allowAudioMixedMimeTypes;
        this.preferredTextLanguages = builder.preferredTextLanguages;
        this.preferredAudioLanguages = builder.preferredAudioLanguages;
        this.preferredVideoRoles = builder.preferredVideoLanguages;
        this.preferredAudioRoles = builder.preferredAudioRoles;
        // maxAudioBitrate holds a list, taken from preferredTextRoles. The builder's viewport
        // width and height become the two int limits that follow.
        this.maxAudioBitrate = builder.preferredTextRoles;
        this.maxAudioChannelCount = builder.viewportWidth;
        this.maxVideoSizeLimit = builder.viewportHeight;
        // trackSelectionOverrides comes from preferredVideoRoles. disabledTrackTypes and
        // selectionFlags are filled from each other's builder names.
        this.trackSelectionOverrides = builder.preferredVideoRoles;
        this.tunnelingConfig = builder.roleFlags;
        this.disabledTrackTypes = builder.selectionFlags;
        this.selectionFlags = builder.disabledTrackTypes;
        this.forceHighestSupportedBitrate = builder.forceHighestBitrate;
        // Both of these last two fields are rebuilt from the builder's collections rather than
        // shared. The map is built from its flattened entries together with the builder map's
        // size.
        this.extras = ImmutableHashSet.copyOf(builder.subtitleEnabled);
        this.metadataFilters = new ImmutableMap(ImmutableMap.toAlternatingArray(builder.favoritesMap), builder.favoritesMap.size());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so an instance of a subclass never equals a
        // TrackSelectionSettings.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelectionSettings other = (TrackSelectionSettings) obj;
        // Only tunnelingConfig goes through Objects.equals. A null in any other reference field of
        // this object makes equals throw a NullPointerException.
        return maxVideoWidth == other.maxVideoWidth && maxVideoHeight == other.maxVideoHeight
                && maxVideoFrameRate == other.maxVideoFrameRate && maxVideoBitrate == other.maxVideoBitrate
                && minVideoWidth == other.minVideoWidth && minVideoHeight == other.minVideoHeight
                && allowAudioMixing == other.allowAudioMixing && allowVideoMixing == other.allowVideoMixing
                && preferredTextLanguages.equals(other.preferredTextLanguages)
                && preferredAudioLanguages.equals(other.preferredAudioLanguages)
                && preferredVideoRoles.equals(other.preferredVideoRoles) && preferredAudioRoles.equals(other.preferredAudioRoles)
                && maxAudioBitrate.equals(other.maxAudioBitrate) && maxAudioChannelCount == other.maxAudioChannelCount
                && maxVideoSizeLimit == other.maxVideoSizeLimit && trackSelectionOverrides.equals(other.trackSelectionOverrides)
                && Objects.equals(tunnelingConfig, other.tunnelingConfig) && disabledTrackTypes.equals(other.disabledTrackTypes)
                && selectionFlags.equals(other.selectionFlags) && forceHighestSupportedBitrate == other.forceHighestSupportedBitrate
                && extras.equals(other.extras) && metadataFilters.equals(other.metadataFilters);
    }

    @Override
    public int hashCode() {
        // This follows the usual 31-per-field scheme. For example, maxVideoWidth 1 and
        // maxVideoHeight 2 give 31 + 1 = 32, then 32 * 31 + 2 = 994. int overflow just wraps
        // around.
        int result = 31 + maxVideoWidth;
        result = result * 31 + maxVideoHeight;
        result = result * 31 + maxVideoFrameRate;
        result = result * 31 + maxVideoBitrate;
        result = result * 31 + minVideoWidth;
        result = result * 31 + minVideoHeight;
        result = result * 31 + (allowAudioMixing ? 1 : 0);
        result = result * 31 + (allowVideoMixing ? 1 : 0);
        result = result * 31 + preferredTextLanguages.hashCode();
        result = result * 31 + preferredAudioLanguages.hashCode();
        result = result * 31 + preferredVideoRoles.hashCode();
        result = result * 31 + preferredAudioRoles.hashCode();
        result = result * 31 + maxAudioBitrate.hashCode();
        result = result * 31 + maxAudioChannelCount;
        result = result * 31 + maxVideoSizeLimit;
        result = result * 31 + trackSelectionOverrides.hashCode();
        // A null tunnelingConfig adds 0 here, which matches the null-safe check in equals.
        result = result * 31 + Objects.hashCode(tunnelingConfig);
        result = result * 31 + disabledTrackTypes.hashCode();
        result = result * 31 + selectionFlags.hashCode();
        result = result * 31 + (forceHighestSupportedBitrate ? 1 : 0);
        result = result * 31 + extras.hashCode();
        return result * 31 + metadataFilters.hashCode();
    }
}

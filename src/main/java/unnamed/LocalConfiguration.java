package unnamed;

import android.net.Uri;

import java.util.List;
import java.util.Objects;

/**
 * Where an item is loaded from: its uri, its MIME type when known (null to detect it), its DRM
 * settings (null without DRM), stream keys, subtitle configurations, and for an image the time it
 * is shown (-9223372036854775807 when not an image).
 */
public final class LocalConfiguration {
    public final Uri uri;
    public final String mimeType;
    public final DrmConfiguration drmConfiguration;
    public final List streamKeys;
    public final List subtitleConfigurations;
    public final long durationMs;

    public LocalConfiguration(Uri uri, String mimeType, DrmConfiguration drmConfiguration, List streamKeys,
            List subtitleConfigurations, long durationMs) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.drmConfiguration = drmConfiguration;
        this.streamKeys = streamKeys;
        this.subtitleConfigurations = subtitleConfigurations;
        this.durationMs = durationMs;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocalConfiguration)) {
            return false;
        }
        LocalConfiguration other = (LocalConfiguration) o;
        return uri.equals(other.uri) && Objects.equals(mimeType, other.mimeType)
                && Objects.equals(drmConfiguration, other.drmConfiguration) && streamKeys.equals(other.streamKeys)
                && subtitleConfigurations.equals(other.subtitleConfigurations) && durationMs == other.durationMs;
    }

    @Override
    public final int hashCode() {
        int result = uri.hashCode();
        result = result * 31 + (mimeType == null ? 0 : mimeType.hashCode());
        result = result * 31 + (drmConfiguration == null ? 0 : drmConfiguration.hashCode());
        result = result * 31 + streamKeys.hashCode();
        result = result * 31 + subtitleConfigurations.hashCode();
        return (int) (result * 31 + durationMs);
    }
}

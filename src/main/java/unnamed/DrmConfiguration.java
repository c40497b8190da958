package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * DRM settings of an item, taken from a builder: the scheme, the licence server uri (null when the
 * licence uri comes with the media), the headers of licence requests and the forced session track
 * types.
 */
public final class DrmConfiguration {
    public final UUID scheme;
    public final Uri licenseUri;
    public final Map licenseRequestHeaders;
    public final Object forcedSessionTrackTypes;
    public final boolean flag;

    public DrmConfiguration(RendererFactory builder) {
        UUID scheme = (UUID) builder.context;
        scheme.getClass();
        this.scheme = scheme;
        this.licenseUri = (Uri) builder.name;
        this.licenseRequestHeaders = (Map) builder.uri;
        this.forcedSessionTrackTypes = builder.language;
        this.flag = builder.useSpecialPath;
    }

    /** A builder holding these settings, to change some of them. */
    public final RendererFactory buildUpon() {
        RendererFactory builder = new RendererFactory();
        builder.context = scheme;
        builder.name = licenseUri;
        builder.uri = licenseRequestHeaders;
        builder.language = forcedSessionTrackTypes;
        builder.useSpecialPath = flag;
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DrmConfiguration)) {
            return false;
        }
        DrmConfiguration other = (DrmConfiguration) o;
        return scheme.equals(other.scheme) && Objects.equals(licenseUri, other.licenseUri)
                && Objects.equals(licenseRequestHeaders, other.licenseRequestHeaders)
                && Objects.equals(forcedSessionTrackTypes, other.forcedSessionTrackTypes) && flag == other.flag;
    }

    @Override
    public final int hashCode() {
        int result = scheme.hashCode();
        result = result * 31 + (licenseUri == null ? 0 : licenseUri.hashCode());
        result = result * 31 + Objects.hashCode(licenseRequestHeaders);
        result = result * 31 + Objects.hashCode(forcedSessionTrackTypes);
        return result * 31 + (flag ? 1 : 0);
    }
}

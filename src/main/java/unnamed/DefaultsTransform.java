package unnamed;

import java.util.List;
import java.util.Map;

/**
 * What AppState.applyDefaults does to each channel of a list the store reads lazily (kind 0): the
 * profile's user agent, referer and headers where the channel has none (when apply is set), then
 * the channel's own override.
 */
public final class DefaultsTransform implements ChannelTransformer {
    public final boolean apply;
    public final String userAgent;
    public final String referer;
    public final List headers;
    public final Map overrides;
    public final int kind;

    public DefaultsTransform(boolean apply, String userAgent, String referer, List headers, Map overrides, int kind) {
        this.apply = apply;
        this.userAgent = userAgent;
        this.referer = referer;
        this.headers = headers;
        this.overrides = overrides;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        Channel2 channel = (Channel2) object;
        Channel2 result = this.apply ? channel.withFallbacks(this.userAgent, this.referer, this.headers) : channel;
        SourceOverride override = (SourceOverride) this.overrides.get(channel.key());
        if (override != null) {
            result = result.withOverrides(override);
        }
        return result;
    }
}

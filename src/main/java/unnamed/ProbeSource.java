package unnamed;

import java.util.List;

/**
 * One channel queued for a catch-up probe: its packed id and name, and the user agent, referer
 * and header list (category, url and logo here) that StreamSession.createStreamInfo hands to
 * the channel it builds.
 */
public final class ProbeSource {
    public final int sourceId;
    public final String name;
    public final String category;
    public final String url;
    public final List logo;

    public ProbeSource(int sourceId, String name, String category, String url, List logo) {
        this.sourceId = sourceId;
        this.name = name;
        this.category = category;
        this.url = url;
        this.logo = logo;
    }
}

package unnamed;

import java.util.List;

/**
 * The watch session of the "radar" (看点) page: which channel is played, from which source, with
 * its track hints, since when (elapsedRealtime). stop ends it.
 */
public final class SessionTracker {
    public String channelKey;
    public String url;
    public List hints;
    public String sourceId;
    public long startedAt;
    public boolean active;

    public final void start(String channelKey, String url, List hints, String sourceId, long startedAt) {
        this.channelKey = channelKey;
        this.url = url;
        this.hints = hints;
        this.sourceId = sourceId;
        this.startedAt = startedAt;
        this.active = true;
    }

    public final void stop() {
        this.active = false;
        this.channelKey = null;
        this.url = null;
        this.hints = null;
        this.sourceId = null;
        this.startedAt = 0L;
    }
}

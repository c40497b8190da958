package unnamed;

import java.util.HashSet;
import java.util.List;

/**
 * The automatic line switching of one channel: the lines tried since the channel started to
 * fail, how often it switched, the last line picked, and the line that waits for its first frame
 * (pending) so the switch can be announced.
 */
public class InputLock {
    public String channelKey;
    public final HashSet triedUrls = new HashSet<>();
    public int switchCount;
    public LineCandidate lastResult;
    public LineCandidate pending;

    /**
     * Starts a run for the channel. A new channel key drops what was tried for the last one; the
     * lines that failed less than 30 minutes ago (cache.triedAt) count as tried, except url.
     */
    public final void start(String channelKey, String url, List candidates, Caches cache, long elapsedRealtime) {
        if (!StringUtils3.areEqual(this.channelKey, channelKey)) {
            clear();
            this.channelKey = channelKey;
        }
        for (Object item : candidates) {
            String lineUrl = ((LineCandidate) item).url;
            if (!lineUrl.equals(url) && cache.isBlocked(lineUrl, elapsedRealtime)) {
                triedUrls.add(lineUrl);
            }
        }
    }

    /**
     * Picks the next line after failedUrl: the channel's preferred line when it is untried,
     * otherwise the first untried line after the failed one, wrapping around. The pick waits in
     * pending for its first frame. Null when every line was tried.
     */
    public final LineCandidate resolve(String failedUrl, List candidates, Caches cache, long elapsedRealtime) {
        LineCandidate picked = null;
        String preferred = channelKey != null ? (String) cache.preferredLines.get(channelKey) : null;
        int failedIndex = -1;
        int size = candidates.size();
        for (int i = 0; i < size; i++) {
            LineCandidate candidate = (LineCandidate) candidates.get(i);
            if (candidate.url.equals(failedUrl)) {
                failedIndex = i;
            }
            if (preferred != null && candidate.url.equals(preferred) && !triedUrls.contains(candidate.url)) {
                picked = candidate;
            }
        }
        for (int step = 1; picked == null && step <= size; step++) {
            LineCandidate candidate = (LineCandidate) candidates.get((failedIndex + step + size) % size);
            if (!triedUrls.contains(candidate.url) && !cache.isBlocked(candidate.url, elapsedRealtime)) {
                picked = candidate;
            }
        }
        pending = picked;
        return picked;
    }

    /** Ends the run: nothing tried, no switch, nothing pending. */
    public final void clear() {
        channelKey = null;
        triedUrls.clear();
        switchCount = 0;
        lastResult = null;
        pending = null;
    }
}

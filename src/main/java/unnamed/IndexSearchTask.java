package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A search of the channel page run in the playlist's search index. It runs on the list executor,
 * then hands the channels found to the page on its thread; the page keeps them only if the
 * query and the index are still the ones it asked about.
 */
public final class IndexSearchTask implements Runnable {
    public final ChannelPageView page;
    public final String query;
    public final ChannelIndex index;
    public final int version;
    public final int epgVersion;
    /** The channels found, once the search ran; null before. */
    public final List results;

    public IndexSearchTask(ChannelPageView page, String query, ChannelIndex index, int version, int epgVersion) {
        this(page, query, index, version, epgVersion, null);
    }

    public IndexSearchTask(ChannelPageView page, String query, ChannelIndex index, int version, int epgVersion, List results) {
        this.page = page;
        this.query = query;
        this.index = index;
        this.version = version;
        this.epgVersion = epgVersion;
        this.results = results;
    }

    @Override
    public final void run() {
        if (this.results != null) {
            ChannelPageView.applyIndexResults(this.page, this.query, this.index, this.version, this.epgVersion, this.results);
            return;
        }
        List channels = this.index.channels;
        ArrayList found = new ArrayList();
        for (int position : this.index.find(this.query)) {
            Object channel = ListUtils.getOrNull(position, channels);
            if (channel != null) {
                found.add(channel);
            }
        }
        this.page.post(new IndexSearchTask(this.page, this.query, this.index, this.version, this.epgVersion, found));
    }
}

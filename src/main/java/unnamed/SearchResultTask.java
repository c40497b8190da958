package unnamed;

import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a catalogue search's results on the activity, unless a newer search started meanwhile:
 * display is the first part of all, whose size is the total.
 */
public final class SearchResultTask implements Runnable {
    public final long sequence;
    public final TvActivity activity;
    public final Cache cache;
    public final String query;
    public final List display;
    public final List all;

    public SearchResultTask(long sequence, TvActivity activity, Cache cache, String query, List display, List all) {
        this.sequence = sequence;
        this.activity = activity;
        this.cache = cache;
        this.query = query;
        this.display = display;
        this.all = all;
    }

    @Override
    public final void run() {
        if (this.sequence == this.activity.lastTickMillis2) {
            this.activity.showSearchResults(this.query, new ArrayList(this.display), this.all.size());
        }
    }
}

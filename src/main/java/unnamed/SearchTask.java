package unnamed;

import java.util.Map;

/**
 * A channel page's search, run off the main thread: DispatchTask3 of kind 1, which searches the
 * source for query and posts the result back to the page when the search is still current.
 */
public final class SearchTask implements Runnable {
    public final DispatchTask3 task;

    public SearchTask(long sequence, ChannelPageView page, String query, String sourceKey, int attempt, Map groupNames, int kind) {
        this.task = new DispatchTask3(sequence, page, sourceKey, query, attempt, groupNames, kind);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}

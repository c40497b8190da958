package unnamed;

/**
 * A search of the channel page asked again after a short wait, because its answer came from
 * sources other than the ones loaded now.
 */
public final class DelayedSearchTask implements Runnable {
    public final long gen;
    public final ChannelPageView page;
    public final String query;
    public final int attempt;
    public final int kind;

    public DelayedSearchTask(long gen, ChannelPageView page, String query, int attempt, int kind) {
        this.gen = gen;
        this.page = page;
        this.query = query;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ChannelPageView.retrySearch(this.gen, this.page, this.query, this.attempt);
    }
}

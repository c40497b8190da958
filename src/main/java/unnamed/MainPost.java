package unnamed;

/**
 * The recommendation page's timers: kind 4 retries loading once the channel store is ready, kind
 * 5 refreshes what is on now and comes back every minute while the page stays loaded.
 */
public final class MainPost implements Runnable {
    public final TodayRecommendView view;
    public final int kind;

    public MainPost(TodayRecommendView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        TodayRecommendView view = this.view;
        view.refreshContent();
        if (kind == 5 && view.hasLoaded) {
            view.removeCallbacks(this);
            view.postDelayed(this, 60000L);
        }
    }
}

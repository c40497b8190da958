package unnamed;

/**
 * Runs on the main thread once a change made from the today page's menus (a muted keyword: 1,
 * the keywords: 2, an interest: 3) has been stored: the page asks for its recommendations again.
 */
public final class MenuResultRunnable implements Runnable {
    public final TodayRecommendView view;
    public final int kind;

    public MenuResultRunnable(TodayRecommendView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.view.refreshContent();
    }
}

/*
 * Opens the owning TodayRecommendView's item menu for the long-pressed view and its ExportTask,
 * and reports the press as handled so no click follows.
 */
package unnamed;

import android.view.View;

public final class RecommendLongClickListener
implements View.OnLongClickListener {
    public final int kind;
    public final TodayRecommendView owner;
    public final ExportTask item;

    public RecommendLongClickListener(TodayRecommendView todayRecommendView, ExportTask recommendItem, int n) {
        this.kind = n;
        this.owner = todayRecommendView;
        this.item = recommendItem;
    }

    @Override
    public final boolean onLongClick(View view) {
        int n = this.kind;
        ExportTask item = this.item;
        TodayRecommendView owner = this.owner;
        // Every kind acts the same: 0 leaves the switch for the call below, any other kind calls
        // showItemMenu in default; a null view throws at getClass first.
        switch (n) {
            default: {
                view.getClass();
                SynchronizedLazy holder = TodayRecommendView.LAZY_HOLDER;
                owner.showItemMenu(view, item);
                return true;
            }
            case 0: 
        }
        view.getClass();
        owner.showItemMenu(view, item);
        return true;
    }
}

/*
 * Handles a click on a tag of a TodayRecommendView. Clicking the tag that is already selected does
 * nothing; otherwise it stores the new id, then refreshes the highlight and the content.
 */
package unnamed;

import android.view.View;

public final class FavoriteClickListener implements View.OnClickListener {
    public final TodayRecommendView owner;
    public final long value;

    public FavoriteClickListener(TodayRecommendView owner, long value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        TodayRecommendView owner = this.owner;
        if (owner.selectedTagId == this.value) {
            return;
        }
        owner.selectedTagId = this.value;
        owner.updateTagSelection();
        owner.refreshContent();
    }
}

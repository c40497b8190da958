package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;

/**
 * A row of the today page that scrolls sideways through match cards: one card per programme of
 * programs (ExportTask), drawn by MatchListAdapter.
 */
public final class ScheduleView extends BaseView {
    public final TodayRecommendView fragment;
    public final LinearLayoutManager layoutManager;
    public List programs;

    public ScheduleView(TodayRecommendView fragment) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.programs = EmptyList.INSTANCE;
        this.layoutManager = new LinearLayoutManager(getContext(), 0, false);
        setLayoutManager(this.layoutManager);
        setAdapter(new MatchListAdapter(this, fragment));
        setItemAnimator(null);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        setPadding(UiUtils.viewDpToPxInt(this, 16), UiUtils.viewDpToPxInt(this, 8), UiUtils.viewDpToPxInt(this, 4), UiUtils.viewDpToPxInt(this, 8));
        setLayoutParams(new ChildLayoutParams(-1, -2));
    }
}

package unnamed;

import android.view.View;

public final class ClickAction implements View.OnClickListener
{
    public final int kind;
    public final TodayRecommendView presenter;
    public final ProgramItem item;

    public ClickAction(TodayRecommendView presenter, ProgramItem item, int kind)
    {
        this.kind = kind;
        this.presenter = presenter;
        this.item = item;
    }

    /**
     * Both kinds open the same item; the default only reads sharedConfig first.
     */
    @Override
    public final void onClick(View view)
    {
        int kind = this.kind;
        ProgramItem item = this.item;
        TodayRecommendView presenter = this.presenter;
        switch (kind)
        {
            case 0:
                presenter.openProgram(item);
                return;
            default:
                // This forces the shared config's lazy holder to be read before opening.
                SynchronizedLazy sharedConfig = TodayRecommendView.sharedConfig;
                presenter.openProgram(item);
        }
    }
}

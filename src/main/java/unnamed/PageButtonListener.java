package unnamed;

import android.content.Intent;

import io.dalvitor.HistoryActivity;
import io.dalvitor.MainActivity;

/**
 * The buttons of the channel page, in its toolbar and on its empty page. Kind 0 adds a
 * configuration, 1 and 8 make a blank one (its result comes back through invoke(Object)), 2
 * unlocks Pro, 3 and 9 open the configurations, 4 opens search, 5 the catch-up history, 6 adds a
 * channel by hand and 7 sorts the favourites.
 */
public final class PageButtonListener implements Task2, Callback {
    public final ChannelPageView page;
    public final int kind;

    public PageButtonListener(ChannelPageView page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ChannelPageView page = this.page;
        MainActivity activity = page.activity;
        switch (this.kind) {
            case 0:
                AppHelper.showAddSourceDialog(activity);
                break;
            case 1:
            case 8:
                ChannelStore.INSTANCE.addManualSource(Localizer.format("我的频道", new Object[0]), this);
                break;
            case 2:
                new DialogClickListener2(1, activity).onClick(null, -1);
                break;
            case 3:
            case 9:
                page.openProfiles();
                break;
            case 4:
                page.openSearch();
                break;
            case 5:
                activity.startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case 6:
                ChannelPageView.openManualChannel(page);
                break;
            default:
                page.showFavoriteOrder();
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * The end of making a blank configuration: null when it was made, else what went wrong.
     */
    @Override
    public final Object invoke(Object error) {
        MainActivity activity = this.page.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        if (error == null) {
            UiUtils.showLongFlashMessage(activity, Localizer.format("已新建「{0}」，在这里添加频道", new Object[]{Localizer.format("我的频道", new Object[0])}));
            this.page.refresh(false);
        } else {
            UiUtils.showLongFlashMessage(activity, ((Throwable) error).getMessage());
        }
        return Unit.INSTANCE;
    }
}

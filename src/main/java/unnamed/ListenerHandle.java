package unnamed;

/**
 * The today page's callbacks, chosen by kind: 0 and 1 unlock Pro (the empty state's button), 3
 * runs once the channel lists have loaded and asks again for recommendations, 4 asks again after
 * a follow or keyword change has been stored.
 */
public final class ListenerHandle implements Task2 {
    public final TodayRecommendView view;
    public final int kind;

    public ListenerHandle(TodayRecommendView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        TodayRecommendView view = this.view;
        switch (this.kind) {
            case 0:
            case 1:
                f4.I(view.activity);
                return Unit.INSTANCE;
            case 3:
                // Registered once per wait for the lists, so it leaves as soon as they are in.
                ChannelStore.favoriteOrder.remove(this);
                view.listenerRegistered = false;
                view.refreshContent();
                return Unit.INSTANCE;
            default:
                view.refreshContent();
                return Unit.INSTANCE;
        }
    }
}

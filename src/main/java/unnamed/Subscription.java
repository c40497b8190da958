package unnamed;

import java.util.List;

/**
 * The today page's listeners, chosen by kind: 0 hears that a channel's preview picture arrived
 * (its URL) and redraws the rows of that channel; 3 and 4 hear that a follow change or a "not
 * interested" was stored and ask again for recommendations; 5 hears of a change of the channel
 * lists or the licence and does the same.
 */
public final class Subscription implements Callback {
    public final TodayRecommendView view;
    public final int kind;

    public Subscription(TodayRecommendView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        TodayRecommendView view = this.view;
        switch (this.kind) {
            case 0: {
                String url = (String) arg;
                List rows = view.lastTags;
                int size = rows.size();
                for (int i = 0; i < size; i++) {
                    Object row = rows.get(i);
                    if (row instanceof ExportTask ? showsChannel((ExportTask) row, url) : row instanceof ItemList && showsChannel((ItemList) row, url)) {
                        view.programList.getAdapter().notifyItemChanged(i);
                    }
                }
                return Unit.INSTANCE;
            }
            case 5:
                if (arg == MainSection.PLAYLIST || arg == MainSection.LICENSE) {
                    view.refreshContent();
                }
                return Unit.INSTANCE;
            default:
                view.refreshContent();
                return Unit.INSTANCE;
        }
    }

    private static boolean showsChannel(ExportTask item, String url) {
        Channel2 channel = ChannelStore.findChannelByPackedId(item.channelId);
        return channel != null && channel.url.equals(url);
    }

    private static boolean showsChannel(ItemList list, String url) {
        for (Object item : list.items) {
            if (showsChannel((ExportTask) item, url)) {
                return true;
            }
        }
        return false;
    }
}

package unnamed;

/**
 * TouchDispatcher under the name the channel page's adapter uses: kind 0 preloads the touched
 * channel of a ChannelPageView.
 */
public final class CardTouchListener extends TouchDispatcher {
    public CardTouchListener(Object target, RowViewHolder holder, int kind) {
        super(target, holder, kind);
    }
}

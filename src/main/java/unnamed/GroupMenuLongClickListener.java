/*
 * Opens a group's menu on long press. The view, the item's first value, the group and the captured
 * play, favorite, hide and detail callbacks go to ChannelPageView.showGroupMenu. The focus flag
 * and the adapter go with them in one ActionParams.
 */
package unnamed;

import android.view.View;

public final class GroupMenuLongClickListener implements View.OnLongClickListener {
    public final ChannelPageView controller;
    public final ChannelGroupAdapter clickHandler;
    public final boolean focusable;
    public final Triple item;
    public final ObjectPair group;
    public final ResultHolder onPlay;
    public final ResultHolder onFavorite;
    public final ResultHolder onHide;
    public final ResultHolder onDetail;

    /**
     * Every value is captured once here and handed on unchanged at each long press.
     */
    public GroupMenuLongClickListener(ChannelPageView controller, Triple item, ObjectPair group, boolean focusable, ResultHolder onPlay, ResultHolder onFavorite, ResultHolder onHide, ResultHolder onDetail, ChannelGroupAdapter clickHandler) {
        this.controller = controller;
        this.item = item;
        this.group = group;
        this.focusable = focusable;
        this.onPlay = onPlay;
        this.onFavorite = onFavorite;
        this.onHide = onHide;
        this.onDetail = onDetail;
        this.clickHandler = clickHandler;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // item.first must be a String; the picker's state goes to the menu's callback together.
        this.controller.showGroupMenu(view, (String) this.item.first, this.group, new ActionParams(this.focusable, this.onPlay, this.onFavorite, this.onHide, this.onDetail, this.clickHandler, this.controller));
        // Returning true consumes the long press, so the view's click listener does not also fire
        // for it.
        return true;
    }
}

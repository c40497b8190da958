package unnamed;

import android.content.Context;

/**
 * The player's Up Next module: the next programmes of the channel selectedId, one UpNextRow each.
 */
public final class UpNextView extends ItemRowHolder {
    public Integer selectedId;

    public UpNextView(Context context) {
        super(context);
        setPadding(UiUtils.px(this, 16.0f), 0, UiUtils.px(this, 16.0f), UiUtils.px(this, 8.0f));
    }
}

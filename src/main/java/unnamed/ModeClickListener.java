package unnamed;

import android.view.View;

/**
 * One of the channel page's layout toggles: list (true) or grid (false). The page hears the
 * "listLayout" change, applies its columns and refreshes.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final boolean listLayout;

    public ModeClickListener(boolean listLayout) {
        this.listLayout = listLayout;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.putBooleanAndNotify("listLayout", "listLayout", this.listLayout);
    }
}

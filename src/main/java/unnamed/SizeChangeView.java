/*
 * View that asks its host page to recompute columns when its width changes; only old and new
 * widths are compared, so height-only changes do nothing.
 */
package unnamed;

import android.content.Context;

public final class SizeChangeView extends BaseView {
    public final ChannelPageView host;

    public SizeChangeView(ChannelPageView host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public final void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        if (i != i3) {
            this.host.applyColumns();
        }
    }
}

package unnamed;

import android.content.Context;

/**
 * Adds only a constructor; all behaviour comes from BaseCardView.
 */
public final class PosterCardView extends BaseCardView {
    public PosterCardView(final PlayerConfig config, final CardHost host, final Context context) {
        super(config, host, context);
    }
}

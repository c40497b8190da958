package unnamed;

import io.dalvitor.TvActivity;

/**
 * Takes the text typed on the TV screen, chosen by kind: 11 searches the channels for it.
 */
public final class ActivityListener implements Callback {
    public final TvActivity activity;
    public final int kind;

    public ActivityListener(TvActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object text) {
        this.activity.setSearchQuery((String) text, true);
        return Unit.INSTANCE;
    }
}

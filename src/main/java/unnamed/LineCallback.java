package unnamed;

import java.util.ArrayList;

/**
 * Fills the profiles card of the profiles page: one row per profile, in the order of ids.
 */
public final class LineCallback implements Callback {
    public final ProfilesView view;
    public final ArrayList ids;

    public LineCallback(ProfilesView view, ArrayList ids) {
        this.view = view;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object arg) {
        ProfilesView.buildItems(this.view, this.ids, (ViewHolder) arg);
        return Unit.INSTANCE;
    }
}

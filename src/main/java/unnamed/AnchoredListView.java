package unnamed;

import io.dalvitor.TvActivity;

/**
 * ScrollBarView under the name some of its subclasses use.
 */
public abstract class AnchoredListView extends ScrollBarView {
    public AnchoredListView(TvActivity activity) {
        super(activity);
    }
}

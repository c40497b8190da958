package unnamed;

import io.dalvitor.TvActivity;

/**
 * ScrollBarView under the name some of its subclasses use.
 */
public abstract class CanvasListView extends ScrollBarView {
    public CanvasListView(TvActivity activity) {
        super(activity);
    }
}

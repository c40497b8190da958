/*
 * Takes a loaded cover bitmap for a MediaCardView and applies it only while the view is visible
 * and still shows the item and image URL captured in the constructor. Both kind values run the
 * same check and update, and then return Unit.INSTANCE.
 */
package unnamed;

public final class ViewUpdateCallback implements Callback {
    public final int kind;
    public final Channel2 key;
    public final String obj;
    public final MediaCardView view;

    public ViewUpdateCallback(MediaCardView mediaCardView, Channel2 key, String obj, int kind) {
        this.kind = kind;
        this.view = mediaCardView;
        this.key = key;
        this.obj = obj;
    }

    @Override
    public final Object invoke(Object result) {
        ThemedBitmap bitmap = (ThemedBitmap) result;
        MediaCardView view = this.view;
        // Both branches do the same work, so kind does not change the outcome.
        switch (this.kind) {
            default: {
                // Apply the loaded cover only if the view still shows the same item and image
                if (bitmap != null && view.getVisibility() == 0 && StringUtils3.areEqual(view.item, this.key)
                        && StringUtils3.areEqual(view.imageUrl, this.obj)) {
                    view.cover = bitmap;
                    view.fallbackIcon = false;
                    view.applyCover();
                    view.requestLayout();
                }
                return Unit.INSTANCE;
            }
            case 0: {
                // 0 is View.VISIBLE; a null bitmap, a hidden view, or a view now bound to another
                // item or URL leaves the current cover untouched, so a late load cannot replace
                // newer content.
                if (bitmap != null && view.getVisibility() == 0 && StringUtils3.areEqual(view.item, this.key)
                        && StringUtils3.areEqual(view.imageUrl, this.obj)) {
                    view.cover = bitmap;
                    // fallbackIcon is cleared before applyCover runs, so applyCover sees the view
                    // as having a real cover.
                    view.fallbackIcon = false;
                    view.applyCover();
                    view.requestLayout();
                }
                return Unit.INSTANCE;
            }
        }
    }
}

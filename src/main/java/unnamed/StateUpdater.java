/*
 * Callback that receives an image result for a ListItemView row; the result is a ThemedBitmap or
 * null. It applies the result only if the row's label still equals the key the request was made
 * for, and it clears the row's pending tag first. Mode 1 may chain one follow-up request whose
 * callbacks use mode 2. Mode 2 behaves like mode 0 and never requests again.
 */
package unnamed;

public final class StateUpdater implements Callback {
    public final int mode;
    public final ListItemView owner;
    public final String key;

    public StateUpdater(ListItemView owner, String key, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0:
                ThemedBitmap imageResult = (ThemedBitmap) obj;
                ListItemView owner = this.owner;
                String key = this.key;
                // A row that was rebound to another key in the meantime keeps its tag and image
                // untouched, so a late result can't overwrite newer content.
                if (StringUtils3.areEqual(owner.label, key)) {
                    owner.tag = null;
                    if (imageResult != null) {
                        owner.bindImage(imageResult);
                    }
                }
                return unit;
            case 1:
                ThemedBitmap imageResult2 = (ThemedBitmap) obj;
                ListItemView listItemView = this.owner;
                String str = this.key;
                String str2 = listItemView.label;
                int i2 = listItemView.minHeight;
                if (StringUtils3.areEqual(str2, str)) {
                    listItemView.tag = null;
                    if (imageResult2 != null) {
                        listItemView.bindImage(imageResult2);
                    }
                    // After a non-null image, ImageCache.needsRevalidate with the row's minHeight
                    // decides whether to fetch again. The new request's handle is stored in tag,
                    // replacing the null set just above.
                    if (imageResult2 != null && ImageCache.needsRevalidate(str, i2)) {
                        listItemView.tag = ImageCache.requestImage(str, i2, new ImageRequestDropCallback(listItemView, str, 2), new StateUpdater(listItemView, str, 2));
                    }
                }
                return unit;
            default:
                ThemedBitmap imageResult3 = (ThemedBitmap) obj;
                ListItemView owner2 = this.owner;
                String key2 = this.key;
                if (StringUtils3.areEqual(owner2.label, key2)) {
                    owner2.tag = null;
                    if (imageResult3 != null) {
                        owner2.bindImage(imageResult3);
                    }
                }
                return unit;
        }
    }
}

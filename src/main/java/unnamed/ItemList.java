/*
 * Wraps a caller-supplied ArrayList and keeps that same reference.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemList {

    public final ArrayList items;

    public ItemList(ArrayList arrayList) {
        this.items = arrayList;
    }
}

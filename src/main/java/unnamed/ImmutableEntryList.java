/*
 * Read-only list of length elements over a shared backing array; it reports itself as a partial
 * view.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableEntryList
extends ImmutableList {
    public final transient Object[] values;
    public final transient int offset;
    public final transient int length;

    public ImmutableEntryList(Object[] objectArray, int n, int n2) {
        this.values = objectArray;
        this.offset = n;
        this.length = n2;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Object get(int n) {
        // Checks n against length, not against the array size.
        AppHelper.checkElementIndex(n, this.length);
        // entries are stored in pairs, so only every second slot belongs to this view
        int index = n * 2 + this.offset;
        // Example: offset 1 and n 2 read slot 5. A null slot throws NullPointerException.
        Object object = this.values[index];
        Objects.requireNonNull(object);
        return object;
    }

    @Override
    public final int size() {
        return this.length;
    }
}

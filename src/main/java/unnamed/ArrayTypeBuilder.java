/*
 * Appends elements and turns the filled array into an immutable list.
 */
package unnamed;

public final class ArrayTypeBuilder extends ObjectArrayBuilder {

    @Override
    public final CapacityBuffer withValue(Object element) {
        add(element);
        return this;
    }

    public final ImmutableArrayList build() {
        // Marks the backing array before it is shared with the built list.
        needsCopy = true;
        Object[] data = elements;
        return ImmutableList.asList(size, data);
    }

    public ArrayTypeBuilder(int capacity) {
        super(capacity);
    }
}

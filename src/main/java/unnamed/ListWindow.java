package unnamed;

public final class ListWindow extends IndexedListIterator {

    public final ImmutableList list;

    public ListWindow(ImmutableList list, int n) {
        // The size is fixed at construction, while elements are read from the list on each access.
        super(list.size(), n);

        this.list = list;
    }

    @Override
    public final Object elementAt(int n) {
        return this.list.get(n);
    }

    /** The last element of the list, as ListUtils.last gives it. */
    public static Object last(java.util.List list) {
        return ListUtils.last(list);
    }
}

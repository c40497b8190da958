package unnamed;

import java.util.ArrayList;

/**
 * The image cache's queue of waiting jobs: jobs join at the end, the oldest are dropped from the
 * front and the newest are served from the end. size is the number of jobs waiting.
 */
public final class ImageJobQueue<T> {
    private final ArrayList<T> items = new ArrayList<T>();
    public int size;

    public void addLast(T item) {
        items.add(item);
        size = items.size();
    }

    public T removeFirst() {
        T item = items.remove(0);
        size = items.size();
        return item;
    }

    public T removeLast() {
        T item = items.remove(items.size() - 1);
        size = items.size();
        return item;
    }

    public boolean remove(Object item) {
        boolean removed = items.remove(item);
        size = items.size();
        return removed;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}

package unnamed;

import java.util.List;

/**
 * A read-only list of one element.
 */
public final class SingletonListFactory {
    private SingletonListFactory() {
    }

    public static List of(Object element) {
        return ListUtils2.listOf(element);
    }
}

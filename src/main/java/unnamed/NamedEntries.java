/*
 * Holds an id, a required title and a list of items.
 */
package unnamed;

import java.util.List;

public final class NamedEntries {
    public final String id;
    public final String title;
    public final List items;

    public NamedEntries(String id, String title, List items) {
        // A null title fails here; id and items are not checked.
        title.getClass();
        this.id = id;
        this.title = title;
        this.items = items;
    }
}

/*
 * Holds one page of list items with its start and end index.
 */
package unnamed;

import java.util.List;

public final class ListPage {
    public final int startIndex, endIndex;
    public final List items;
    public ListPage(int start, int end, List items) {
        this.items = items;
        this.startIndex = start;
        this.endIndex = end;
    }
}

/*
 * Immutable holder for an item's text with its count and index; the two constructors take these in
 * different orders.
 */
package unnamed;

public final class ParsedItem {

    public final int index;
    public final int count;
    public final String text;

    public ParsedItem(int index, String text, int count) {
        this.index = index;
        this.count = count;
        this.text = text;
    }

    public ParsedItem(String text, int count, int index, int unusedInt, long unusedLong) {
        this.text = text;
        this.count = count;
        this.index = index;
    }
}

package unnamed;

/**
 * The entry at index of an ElementArray: its element and count.
 */
public final class ElementEntry extends CountedEntry {
    public final ElementArray elements;
    public final int index;

    public ElementEntry(ElementArray elements, int index) {
        super(elements.keys[index]);
        this.elements = elements;
        this.index = index;
    }

    @Override
    public final int count() {
        return this.elements.values[this.index];
    }
}

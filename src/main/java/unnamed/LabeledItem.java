/*
 * Base for MetadataEntry types that carry a fixed label, which toString returns unchanged.
 */
package unnamed;

public abstract class LabeledItem implements MetadataEntry {
    public final String label;

    public LabeledItem(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

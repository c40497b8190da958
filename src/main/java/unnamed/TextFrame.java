package unnamed;

import java.util.List;

/**
 * A text information frame (ID3 T***, or an MP4 text atom read as one): its id, an optional
 * description and its text values.
 */
public final class TextFrame extends LabeledItem {
    public final String description;
    public final List values;

    public TextFrame(String id, String description, List values) {
        super(id);
        AppHelper.requireTrue(!values.isEmpty());
        this.description = description;
        this.values = values;
    }

    @Override
    public String toString() {
        return this.label + ": description=" + this.description + ": values=" + this.values;
    }
}

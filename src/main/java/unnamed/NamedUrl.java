/*
 * A labelled item that also holds an optional second label and a URL. Equality requires the exact
 * same class and equal values in all three fields.
 */
package unnamed;

import java.util.Objects;

public final class NamedUrl extends LabeledItem {
    public final String label2;
    public final String url;

    public NamedUrl(String label, String label2, String url) {
        super(label);
        this.label2 = label2;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass() rather than instanceof means a subclass instance never equals a
        // NamedUrl.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        NamedUrl other = (NamedUrl) obj;
        // label and url are compared with equals() directly, so both are required to be non-null;
        // label2 may be null.
        return label.equals(other.label)
            && Objects.equals(label2, other.label2)
            && url.equals(other.url);
    }

    @Override
    public final int hashCode() {
        int result = CommonUtils.hashMixString(527, label, 31);
        // A null label2 contributes 0, matching Objects.equals treating two nulls as equal.
        result = 31 * (result + (label2 != null ? label2.hashCode() : 0));
        result = result + url.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // The second label is left out of the string form.
        return new StringBuilder(label).append(": url=").append(url).toString();
    }
}

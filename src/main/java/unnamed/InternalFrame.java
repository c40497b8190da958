/*
 * Value object holding a domain, description and value under the fixed label "----", with equality
 * over all three strings.
 */
package unnamed;

/** Internal Frame */
public final class InternalFrame extends LabeledItem {

    public final String domain;
    public final String description;
    public final String value;

    public InternalFrame(String domain, String description, String value) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.value = value;
    }

    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        } else if (otherObj != null && InternalFrame.class == otherObj.getClass()) {
            InternalFrame other = (InternalFrame) otherObj;
            // Compares all three strings by value; this frame's fields are dereferenced, so a null
            // field here throws instead of comparing.
            return this.description.equals(other.description) && this.domain.equals(other.domain) && this.value.equals(other.value);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds domain then description into seed 527 through CommonUtils.hashMixString and adds
        // value's hash, using the same fields as equals.
        int hash = CommonUtils.hashMixString(527, this.domain, 31);
        hash = CommonUtils.hashMixString(hash, this.description, 31);
        return this.value.hashCode() + hash;
    }

    @Override
    public String toString() {
        // value is left out of the text, so two unequal frames can print the same.
        StringBuilder builder = new StringBuilder();
        builder.append(this.label);
        builder.append(": domain=");
        builder.append(this.domain);
        builder.append(", description=");
        builder.append(this.description);
        return builder.toString();
    }
}

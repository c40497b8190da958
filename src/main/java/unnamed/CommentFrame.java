/*
 * Value object for a COMM-labelled comment frame holding language, description and text, compared
 * and hashed on all three.
 */
package unnamed;

import java.util.Objects;

public final class CommentFrame extends LabeledItem {
    public final String language;
    public final String description;
    public final String text;

    public CommentFrame(String str, String str2, String str3) {
        super("COMM");
        this.language = str;
        this.description = str2;
        this.text = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                Class<?> cls = obj.getClass();
                if (CommentFrame.class == cls) {
                    CommentFrame commentFrame = (CommentFrame) obj;
                    // Requires the exact same class; language and description are compared with
                    // equals and so must be non-null here, while text may be null.
                    if (this.description.equals(commentFrame.description) && this.language.equals(commentFrame.language) && Objects.equals(this.text, commentFrame.text)) {
                        return true;
                    }
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds language and then description into seed 527 with multiplier 31, then adds the text
        // hash or 0 for null text, matching the fields equals checks.
        return ((this.text != null ? this.text.hashCode() : 0) + CommonUtils.hashMixString(CommonUtils.hashMixString(527, this.language, 31), this.description, 31));
    }

    @Override
    public final String toString() {
        return new StringBuilder(this.label).append(": language=").append(this.language).append(", description=").append(this.description).append(", text=").append(this.text).toString();
    }

}

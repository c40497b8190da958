package unnamed;

import java.util.Iterator;
import java.util.Objects;

/**
 * Joins the string forms of parts with a separator between them. kind 1 is the plain joiner: a
 * null part is an error.
 */
public final class Joiner {
    public final String separator;
    public final int kind;

    public Joiner(String separator, int kind) {
        this.separator = separator;
        this.kind = kind;
    }

    public String join(Iterable parts) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            builder.append(Objects.requireNonNull(iterator.next()).toString());
            if (iterator.hasNext()) {
                builder.append(this.separator);
            }
        }
        return builder.toString();
    }
}

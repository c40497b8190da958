/*
 * Holds a label, a count, a path and a set of tags, all final. The tag set is stored as given.
 */
package unnamed;

import java.util.Set;

public final class ServiceDescriptor {
    public final int count;
    public final String label;
    public final String path;
    public final Set tags;

    public ServiceDescriptor(String label, int count, String path, Set tags) {
        this.count = count;
        this.label = label;
        this.path = path;
        this.tags = tags;
    }
}

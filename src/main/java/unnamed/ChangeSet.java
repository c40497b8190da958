/*
 * Immutable holder of an enabled flag and a set of entries, both kept exactly as passed.
 */
package unnamed;

import java.util.Set;

public final class ChangeSet {
    public final boolean enabled;
    public final Set entries;

    public ChangeSet(boolean enabled, Set entries) {

        this.enabled = enabled;
        this.entries = entries;
    }
}

/*
 * Value object for an EPG match made of a cache file, an id, a name and a pinned flag. Its
 * equality, hashing and readable toString are built from all four fields.
 */
package unnamed;

import java.io.File;

public final class EpgMatch {
    public final File cache;
    public final String id;
    public final String name;
    public final boolean pinned;

    public EpgMatch(File cache, String id, String name, boolean pinned) {
        this.cache = cache;
        this.id = id;
        this.name = name;
        this.pinned = pinned;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EpgMatch) {
                EpgMatch match = (EpgMatch)other;
                // cache is compared through StringUtils3.areEqual, while id and name call equals
                // directly, so this object's id and name must be non-null.
                if (StringUtils3.areEqual(this.cache, match.cache) && this.id.equals(match.id) && this.name.equals(match.name) && this.pinned == match.pinned) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        File file = this.cache;
        int hash;
        if (file == null) {
            hash = 0;
        } else {
            hash = file.hashCode();
        }

        // A null cache seeds 0. The seed is multiplied by 31 before id and then name are mixed in,
        // and Boolean.hashCode(pinned), 1231 or 1237, is added last.
        hash = CommonUtils.hashMixString(CommonUtils.hashMixString(hash * 31, this.id, 31), this.name, 31);
        return Boolean.hashCode(this.pinned) + hash;
    }

    @Override
    public final String toString() {
        return "EpgMatch(cache=" + this.cache + ", id=" + this.id + ", name=" + this.name + ", pinned=" + this.pinned + ')';
    }
}

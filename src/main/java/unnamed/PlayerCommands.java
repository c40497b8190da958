/*
 * Wraps a TypeSet as a player's available commands; two instances are equal when their sets are
 * equal, and the hash comes from the set's flags.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class PlayerCommands implements AvailableCommands {
    public final TypeSet key;

    public PlayerCommands(TypeSet key) {
        this.key = key;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof PlayerCommands)) {
            return false;
        }
        PlayerCommands other = (PlayerCommands) object;
        return this.key.equals(other.key);
    }

    @Override
    public final int hashCode() {
        // Keys that are equal must have equal flags, or equal commands would hash apart.
        return this.key.flags.hashCode();
    }

    static {
        new SparseBooleanArray();
        AppHelper.checkState(!false);
        LogTags.fieldKey(0);
    }
}

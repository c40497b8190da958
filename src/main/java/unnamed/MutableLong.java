/*
 * Holds one publicly writable long, starting at 0, and prints as that bare number.
 */
package unnamed;

import java.io.Serializable;

public final class MutableLong implements Serializable {
    public long value;

    public final String toString() {
        return String.valueOf(this.value);
    }
}

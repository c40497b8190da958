/*
 * Holds a typed window (type, offset, length) over a byte array with value equality. Two slices
 * are equal only if they are of this exact class, have the same three ints, and have arrays equal
 * element by element over their whole length, not just the window.
 */
package unnamed;

import java.util.Arrays;

public final class ByteSlice {

    public final int type;

    public final byte[] data;

    public final int offset;

    public final int length;

    public ByteSlice(int n, int n2, int n3, byte[] arrby) {
        this.type = n;
        this.data = arrby;
        this.offset = n2;
        this.length = n3;
    }

    public final boolean equals(Object object) {
        if (this != object) {
            if (object != null) {
                Class class_ = object.getClass();
                if (ByteSlice.class == class_) {
                    ByteSlice byteSlice = (ByteSlice)object;
                    if (this.type == byteSlice.type && this.offset == byteSlice.offset && this.length == byteSlice.length && Arrays.equals(this.data, byteSlice.data)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int n = this.type * 31;
        // Combines the same four parts as equals with a 31 multiplier, so equal slices hash equal.
        // For example, type 1, offset 0, length 2 and array hash h give ((h + 31) * 31 + 0) * 31 +
        // 2.
        return ((Arrays.hashCode(this.data) + n) * 31 + this.offset) * 31 + this.length;
    }
}

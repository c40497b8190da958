/*
 * A labeled item with the label "PRIV" that pairs an owner string with a byte payload. It compares
 * and hashes the owner together with the payload's contents.
 */
package unnamed;

import java.util.Arrays;

public final class PrivFrame extends LabeledItem {
    public final String owner;
    public final byte[] data;

    public PrivFrame(String str, byte[] bArr) {
        super("PRIV");
        this.owner = str;
        this.data = bArr;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only exact PrivFrame instances can be equal; subclasses never match. owner must be
        // non-null, or equals throws NullPointerException.
        if (obj == null || !PrivFrame.class.equals(obj.getClass())) {
            return false;
        }
        PrivFrame privFrame = (PrivFrame) obj;
        return this.owner.equals(privFrame.owner) && Arrays.equals(this.data, privFrame.data);
    }

    @Override
    public final int hashCode() {
        // Mixes the owner's hash into the seed 527 with multiplier 31, then adds the content hash
        // of the payload. Two frames that are equal therefore hash alike.
        int hash = MiscUtils.mixHash(527, this.owner, 31);
        return Arrays.hashCode(this.data) + hash;
    }

    @Override
    public final String toString() {
        // Leaves out the payload bytes.
        return new StringBuilder(this.label).append(": owner=").append(this.owner).toString();
    }
}

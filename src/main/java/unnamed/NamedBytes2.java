/*
 * Holds a name and a byte array together, both stored as passed.
 */
package unnamed;

public final class NamedBytes2 {
    public final byte[] data;
    public final String name;

    public NamedBytes2(String str, byte[] bArr) {
        this.name = str;
        this.data = bArr;
    }
}

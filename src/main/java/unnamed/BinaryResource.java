/*
 * Holds a name together with its byte content in final fields.
 */
package unnamed;

public final class BinaryResource {
    public final byte[] data;
    public final String name;

    public BinaryResource(String name, byte[] data) {
        this.data = data;
        this.name = name;
    }
}

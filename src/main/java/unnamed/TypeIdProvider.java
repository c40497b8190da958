/*
 * Returns the same fixed type id for every instance, whatever name holds.
 */
package unnamed;

public final class TypeIdProvider implements TypeIdSource {
    public final String name;

    public TypeIdProvider(String name) {
        this.name = name;
    }

    @Override
    public final int getTypeId() {
        return 1852994675;
    }
}

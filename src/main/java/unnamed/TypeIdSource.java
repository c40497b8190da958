package unnamed;

/**
 * Something that names its type with a numeric id.
 */
public interface TypeIdSource {
    int getTypeId();
}

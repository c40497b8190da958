package unnamed;

/** A value that a mapping function hands on as it is, only seen as this type. */
public interface MappedValue {
}

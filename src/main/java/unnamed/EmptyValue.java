package unnamed;

/**
 * BaseValue subclass with no state of its own.
 */
public final class EmptyValue extends BaseValue {
}

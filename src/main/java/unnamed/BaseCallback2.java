package unnamed;

/**
 * Base of DefaultCallback; it declares no members.
 */
public abstract class BaseCallback2 {
}

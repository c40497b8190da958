package unnamed;

/**
 * The state of a folder listing: still loading (EmptyOp), failed with a message (NamedValue) or
 * loaded (SourceWrapper).
 */
public abstract class BaseOp {
}

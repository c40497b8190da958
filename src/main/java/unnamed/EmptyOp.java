/*
 * Provides one shared EmptyOp instance, a BaseOp subclass that declares no members of its own.
 */
package unnamed;

public final class EmptyOp extends BaseOp {
    public static final EmptyOp INSTANCE = new EmptyOp();
}

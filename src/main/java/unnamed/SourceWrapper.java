/*
 * BaseOp that only holds a single ListPage in its source field.
 */
package unnamed;

public final class SourceWrapper extends BaseOp {
    public final ListPage source;

    public SourceWrapper(ListPage source) {
        this.source = source;
    }
}

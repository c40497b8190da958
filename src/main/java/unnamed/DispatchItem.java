/*
 * A DispatchBase whose dispatch passes itself to the handler field, which must be set before
 * dispatch is called.
 */
package unnamed;

public final class DispatchItem extends DispatchBase {

    public MultiTargetHandler handler;

    public DispatchItem(int sourceRepeatCount, byte info) {
        super(sourceRepeatCount, info);
    }

    @Override
    public final void dispatch() {
        handler.handleSegment(this);
    }
}

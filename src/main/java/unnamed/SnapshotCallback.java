package unnamed;

/**
 * Gets whether a window's still frame was copied; the work is SwitchLambda's of the same id.
 */
public final class SnapshotCallback implements Callback {
    public final SwitchLambda target;

    public SnapshotCallback(Object session, Object overlay, Object bitmap, int classId) {
        this.target = new SwitchLambda(session, overlay, bitmap, classId);
    }

    @Override
    public Object invoke(Object arg) {
        return this.target.invoke(arg);
    }
}

package unnamed;

/**
 * kind 0 restarts mixing. Any other kind invokes pendingAlign, which is read when run executes rather
 * than when the task is created. If it is null, nothing happens.
 */
public final class DeferredTask2 implements Runnable {
    public final int kind;
    public final AlignmentController owner;

    public DeferredTask2(AlignmentController owner, int sortIntoGroups) {
        this.kind = sortIntoGroups;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = this.kind;
        AlignmentController audioOffset = this.owner;
        switch (i) {
            case 0:
                audioOffset.startMixing();
                break;
            default:
                Callback5 variableBounds = audioOffset.pendingAlign;
                if (variableBounds != null) {
                    variableBounds.invoke();
                    break;
                }
                break;
        }
    }
}

/*
 * Delayed callback for an NsdOwner that acts only while the owner's generation still equals the
 * token captured at creation. Work scheduled for an earlier generation therefore has no effect
 * beyond what kind 0 always does.
 */
package unnamed;

public final class DelayedOwnerTask implements Runnable {
    public final int kind;
    public final NsdOwner owner;
    public final int token;

    public DelayedOwnerTask(NsdOwner owner, int token, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.token = token;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        int i2 = this.token;
        NsdOwner nsdOwner = this.owner;
        switch (i) {
            case 0:
                // scanning is cleared even for an outdated token; only finishScan depends on the
                // generation matching.
                nsdOwner.scanning = false;
                if (nsdOwner.generation == i2) {
                    nsdOwner.finishScan();
                    break;
                }
                break;
            default:
                if (nsdOwner.generation == i2) {
                    // pendingCall is cleared before scheduleNext, so the next step starts with no
                    // pending call recorded.
                    nsdOwner.pendingCall = null;
                    nsdOwner.scheduleNext();
                    break;
                }
                break;
        }
    }
}

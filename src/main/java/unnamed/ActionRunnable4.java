package unnamed;

import android.media.MediaCodec;

/**
 * Kind 1, the action of the "continue installing" row, opens the installer's confirmation for
 * the pending install again. Kind 2 releases a codec that is no longer kept, ignoring failures.
 */
public final class ActionRunnable4 implements Runnable, Task2 {
    public final int kind;
    public final Object target;

    public ActionRunnable4(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        invoke();
    }

    @Override
    public final Object invoke() {
        if (this.kind == 2) {
            try {
                ((MediaCodec) this.target).release();
            } catch (Throwable ignored) {
            }
            return Unit.INSTANCE;
        }
        AppUpdater.openInstaller((PendingInstallState) this.target);
        return Unit.INSTANCE;
    }
}

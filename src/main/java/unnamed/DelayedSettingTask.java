/*
 * Runnable that applies one boolean setting: it starts a worker thread for crash reporting, or it
 * updates a static flag and its dependents only when the value actually changes.
 */
package unnamed;

/**
 * variant picks which setting gets the flag: 0 crash reporting, 1 StreamCopier.soundOn, anything
 * else PreviewManager.wifiConnected.
 */
public final class DelayedSettingTask implements Runnable {
    public final int variant;
    public final boolean value;

    public DelayedSettingTask(int i, boolean z) {
        this.variant = i;
        this.value = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        boolean z = this.value;
        switch (i) {
            case 0: {
                // Touching INSTANCE initializes the reporter class before the worker starts
                CrashReporter reporter = CrashReporter.INSTANCE;
                CrashReportingToggle toggle = new CrashReportingToggle(z);
                Thread thread = new Thread(new CallbackRunner(1, toggle), "dalvitor.crash");
                // Priority 1 is Thread.MIN_PRIORITY, so the toggle runs at the lowest thread
                // priority.
                thread.setPriority(1);
                thread.start();
                break;
            }
            case 1:
                // The change check keeps repeated posts of the same value from notifying
                // focusListener again; the listener is optional and receives the new value boxed.
                if (StreamCopier.soundOn != z) {
                    StreamCopier.soundOn = z;
                    Callback callback = StreamCopier.focusListener;
                    if (callback != null) {
                        callback.invoke(Boolean.valueOf(z));
                    }
                }
                break;
            default:
                // As in case 1, updateState runs only on a real change of wifiConnected.
                if (PreviewManager.wifiConnected != z) {
                    PreviewManager.wifiConnected = z;
                    PreviewManager.updateState();
                }
                break;
        }
    }
}

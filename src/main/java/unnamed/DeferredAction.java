/*
 * Runs the work chosen by kind for a stored index. Kind 0 starts a minimum-priority thread that
 * runs a kind 1 action with the same index. Kind 1 calls CrashReporter.cleanExpiredReports and, on
 * a false or failed result with an index below 3, posts a SessionTask2 on the main handler after
 * REPORT_WINDOWS_MS[index]. Every other kind calls LicenseManager.retryRenew(index).
 */
package unnamed;

import io.dalvitor.App;

import java.util.List;

public final class DeferredAction implements Task2
{
    public final int kind;
    public final int index;
    
    public DeferredAction(final int index, final int kind) {
        this.kind = kind;
        this.index = index;
    }
    
    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final int index = this.index;
        switch (kind) {
            default: {
                final List licenseServers = LicenseManager.licenseServers;
                LicenseManager.retryRenew(index);
                return Unit.INSTANCE;
            }
            case 2: {
                final List licenseServers = LicenseManager.licenseServers;
                LicenseManager.retryRenew(index);
                return Unit.INSTANCE;
            }
            case 1: {
                final CrashReporter reporter = CrashReporter.INSTANCE;
                Object o;
                try {
                    o = CrashReporter.cleanExpiredReports();
                }
                catch (Throwable t) {
                    // Any throwable is wrapped in Failure so that it counts as false below instead
                    // of escaping the background thread.
                    o = new Failure(t);
                }
                final Boolean fallback = Boolean.FALSE;
                if (!(Boolean)(o instanceof Failure ? fallback : o)) {
                    final long[] reportWindowsMs = CrashReporter.REPORT_WINDOWS_MS;
                    // At index 3 or above nothing is scheduled, so retries stop there.
                    if (index < 3) {
                        App.mainHandler.postDelayed(new SessionTask2(index, 0), reportWindowsMs[index]);
                    }
                }
                return Unit.INSTANCE;
            }
            case 0: {
                final CrashReporter reporter = CrashReporter.INSTANCE;
                final DeferredAction task = new DeferredAction(index, 1);
                final Thread thread = new Thread(new CallbackRunner(1, task), "dalvitor.crash");
                thread.setPriority(1);
                thread.start();
                return Unit.INSTANCE;
            }
        }
    }
}

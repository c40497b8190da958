/*
 * Saves a crash report when it is forced, when `CrashReporter.exitInfos` is non-empty or when
 * `previousFgLost` is set. Any exception thrown while saving is wrapped in a `Failure` and logged.
 * The deferred `LicenseManager` action is queued on every path.
 */
package unnamed;

public final class CrashReportTask implements Task2 {
    public final boolean forceRefresh;

    public CrashReportTask(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final Object invoke() {
        CrashReporter crashReporter = CrashReporter.INSTANCE;
        boolean force = this.forceRefresh;
        Object result;
        // Any `Throwable` from `saveReport` lands in `result` instead of escaping, so the code
        // after the try block always runs.
        try {
            if (force || !CrashReporter.exitInfos.isEmpty() || CrashReporter.previousFgLost) {
                crashReporter.saveReport();
            }
            result = EmptyResult.INSTANCE;
        } catch (Throwable th) {
            result = new Failure(th);
        }
        Throwable error2 = Results.exceptionOrNull(result);
        if (error2 != null) {
            DebugLog.log("崩溃报告：拼报告出错 " + error2);
        }
        // This runs whether or not a report was saved or failed.
        LicenseManager.whenReady(new DeferredAction(0, 0));
        return EmptyResult.INSTANCE;
    }
}

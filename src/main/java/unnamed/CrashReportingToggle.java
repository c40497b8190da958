package unnamed;

/**
 * CrashReportTask under the name some callers use: builds the crash report (always when force is
 * set) and then uploads what is saved.
 */
public final class CrashReportingToggle implements Task2 {
    public final CrashReportTask task;

    public CrashReportingToggle(boolean force) {
        this.task = new CrashReportTask(force);
    }

    @Override
    public final Object invoke() {
        return this.task.invoke();
    }
}

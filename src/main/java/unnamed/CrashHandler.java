package unnamed;

/**
 * The default handler of uncaught exceptions: the crash is saved for the next start's report,
 * then handed to the handler that was the default before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        try {
            CrashReporter.saveJavaCrash(thread, th);
        } catch (Throwable ignored) {
        }
        Thread.UncaughtExceptionHandler handler = this.previous;
        if (handler != null) {
            handler.uncaughtException(thread, th);
        }
    }
}

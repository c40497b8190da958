/*
 * A small Runnable that acts on one int value according to mode. Mode 0 schedules the next license
 * attempt, modes 1 and 2 reset a native index, and any other mode abandons a package-installer
 * session.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.Native;

public final class SessionTask2 implements Runnable {

    public final int mode;

    public final int value;

    /**
     * The first argument is the value and the second is the mode. For example, new SessionTask2(5,
     * 3) abandons session 5.
     */
    public SessionTask2(int i, int i2) {
        this.mode = i2;
        this.value = i;
    }

    @Override
    public final void run() {
        int i = this.mode;
        int i2 = this.value;
        switch (i) {
            case 0: {
                CrashReporter crashReporter = CrashReporter.INSTANCE;
                // Schedules an AttemptTask for the next attempt number, one more than value, with
                // mode 0.
                LicenseManager.schedule(new AttemptTask(i2 + 1, 0));
                return;
            }
            case 1:
                Native.resetIndex(i2);
                return;
            case 2:
                Native.resetIndex(i2);
                return;
            default:
                try {
                    App app = App.instance;
                    // Errors such as an unknown or already-closed session id are ignored.
                    Mapper.appContext().getPackageManager().getPackageInstaller().abandonSession(i2);
                } catch (Throwable unused) {
                }
                return;
        }
    }
}

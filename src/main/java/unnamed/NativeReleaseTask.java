/*
 * Runs one of two jobs against a TaskDispatcher. Action 0 stops the native session held in
 * firstTimestamp and zeroes it. Any other action invokes the dispatcher's sink.
 */
package unnamed;

import io.dalvitor.Native;

public final class NativeReleaseTask implements Runnable {
    public final int action;
    public final TaskDispatcher session;

    public NativeReleaseTask(TaskDispatcher session, int i) {
        this.action = i;
        this.session = session;
    }

    @Override
    public final void run() {
        int i = this.action;
        TaskDispatcher session = this.session;
        switch (i) {
            case 0:
                long j = session.firstTimestamp;
                // Zero marks no session, so repeating action 0 after a stop calls nothing native.
                if (j != 0) {
                    Native.stopSession(j);
                    session.firstTimestamp = 0;
                    return;
                }
                break;
            default:
                session.sink.invoke();
                break;
        }
    }
}

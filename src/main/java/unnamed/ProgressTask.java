package unnamed;

/**
 * Shows the progress of the speech model download on the subtitle status, in whole MiB, for the
 * session token it was made for.
 */
public final class ProgressTask implements Runnable {
    public final AsrController controller;
    public final long token;
    public final long read;
    public final long total;

    public ProgressTask(AsrController controller, long token, long read, long total) {
        this.controller = controller;
        this.token = token;
        this.read = read;
        this.total = total;
    }

    @Override
    public final void run() {
        AsrController controller = this.controller;
        // Progress of a download started for an earlier session is not shown.
        if (controller.sessionToken != this.token) {
            return;
        }
        String message = Strings.format("\u6b63\u5728\u4e0b\u8f7d\u8bed\u97f3\u6a21\u578b {0}/{1} MB",
                new Object[]{(int) (this.read / 1048576L), (int) (this.total / 1048576L)});
        controller.statusSink.accept(message);
    }
}

package unnamed;

/** NativeReleaseTask2 under the name the web server uses to release a handle it can't use. */
public final class HandleRunnable extends NativeReleaseTask2 {
    public HandleRunnable(int kind, long handle) {
        super(kind, handle);
    }
}

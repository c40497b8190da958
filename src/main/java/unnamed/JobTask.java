package unnamed;

/**
 * PreviewDecodeTask under the name the preview cache uses: one step of a capture.
 */
public final class JobTask implements Runnable {
    public final PreviewDecodeTask step;

    public JobTask(PreviewSession session, int kind) {
        this.step = new PreviewDecodeTask(session, kind);
    }

    @Override
    public final void run() {
        this.step.run();
    }
}

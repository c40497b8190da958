package unnamed;

/**
 * Called on the main thread with the PreviewSession that StreamSession.pollProgress started for
 * one probe step. Its result is handed, as an ImageItem, to the probe step's own handling
 * (DispatchTask kind 0): the native probe is told the outcome, the frame is kept under the step's
 * id, and the next step is taken.
 */
public final class PairingTask implements Callback {
    public final DispatchTask step;

    public PairingTask(StreamSession owner, int frameId, int kind) {
        this.step = new DispatchTask(owner, frameId, kind);
    }

    @Override
    public final Object invoke(Object arg) {
        PreviewSession session = (PreviewSession) arg;
        SessionStats stats = session.stats;
        ImageItem result = new ImageItem(String.valueOf(session.id), session.channel.name);
        result.bitmap = stats.frame;
        result.ok = !stats.failed;
        result.pts = stats.pts;
        result.ptsRelative = stats.ptsRelative;
        result.networkError = stats.connectError;
        result.rtspRange = stats.rtspRange != null ? stats.rtspRange : "";
        result.hls = stats.playlist != null ? stats.playlist : "";
        result.hlsBase = stats.playlistUrl != null ? stats.playlistUrl : "";
        return step.invoke(result);
    }
}

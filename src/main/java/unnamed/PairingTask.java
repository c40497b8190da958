package unnamed;

import android.os.SystemClock;

import io.dalvitor.Native;

import org.json.JSONException;

/**
 * Called on the main thread with the PreviewSession that StreamSession.pollProgress started for
 * one probe step: keeps the grabbed frame under the step's id, tells the native probe whether a
 * frame came, and takes the next step.
 */
public final class PairingTask implements Callback {
    public final StreamSession owner;
    public final int frameId;
    public final int kind;

    public PairingTask(StreamSession owner, int frameId, int kind) {
        this.owner = owner;
        this.frameId = frameId;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        PreviewSession session = (PreviewSession) arg;
        StreamSession streamSession = this.owner;
        android.graphics.Bitmap frame = session.stats.frame;
        // A session released or moved on to another request no longer wants this frame.
        if (streamSession.released || streamSession.requestId != session.id) {
            if (frame != null) {
                frame.recycle();
            }
            return Unit.INSTANCE;
        }
        if (frame != null && frameId >= 0) {
            android.graphics.Bitmap old = (android.graphics.Bitmap) streamSession.thumbnails.put(frameId, frame);
            if (old != null && old != frame) {
                old.recycle();
            }
        }
        Native.configureStream(streamSession.nativeHandle, session.id, frame != null, SystemClock.elapsedRealtime());
        try {
            streamSession.pollProgress();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return Unit.INSTANCE;
    }
}

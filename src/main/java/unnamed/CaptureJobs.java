package unnamed;

import android.os.Handler;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

/**
 * FramePreviewDecoder's running captures, executor and decode thread under the names the preview
 * cache uses.
 */
public final class CaptureJobs {
    public static final HashMap jobs = FramePreviewDecoder.sessions;
    public static final ExecutorService executor = FramePreviewDecoder.executor;
    public static final Handler handler = FramePreviewDecoder.handler;

    private CaptureJobs() {
    }

    public static void cancel(long id) {
        FramePreviewDecoder.cancel(id);
    }
}

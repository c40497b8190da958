/*
 * Shuts down a MediaCodec and, when a resource object was given, passes it to CodecPool for
 * cleanup, all as one deferred Task2 step. Kinds 0 and 1 stop the codec before releasing it, and
 * any other kind only releases it. Each codec call swallows every Throwable, so a codec already in
 * a bad state can't prevent the later release or the resource cleanup.
 */
package unnamed;

import android.media.MediaCodec;

public final class CodecReleaser implements Task2 {
    /**
     * Chooses the branch in invoke: 0 and 1 run stop then release, and every other value skips
     * stop.
     */
    public final int kind;
    /**
     * May be null, in which case no cleanup is scheduled.
     */
    public final Object resource;
    public final MediaCodec codec;

    public CodecReleaser(VideoDecoder decoder, Object obj, MediaCodec mediaCodec, int i) {
        this.kind = i;
        this.resource = obj;
        this.codec = mediaCodec;
    }

    /**
     * Returns Unit.INSTANCE in every branch, so callers get no status and never see a codec
     * failure.
     */
    @Override // unnamed.Task2
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MediaCodec codec = this.codec;
                Object resource = this.resource;
                try {
                    // Stop comes before release; if stop throws, the codec is still released on
                    // the next step.
                    codec.stop();
                } catch (Throwable e) {
                    // intentionally ignored
                }
                try {
                    codec.release();
                } catch (Throwable e2) {
                    // intentionally ignored
                }
                // The pool is told only after the codec has been released, so cleanup never runs
                // against a live codec.
                if (resource != null) {
                    CodecPool.INSTANCE.scheduleCleanup(resource);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MediaCodec codec = this.codec;
                Object resource = this.resource;
                try {
                    codec.stop();
                } catch (Throwable e) {
                    // intentionally ignored
                }
                try {
                    codec.release();
                } catch (Throwable e2) {
                    // intentionally ignored
                }
                if (resource != null) {
                    CodecPool.INSTANCE.scheduleCleanup(resource);
                }
                return Unit.INSTANCE;
            }
            // Release only: any kind other than 0 or 1 goes straight to release without calling
            // stop.
            default: {
                MediaCodec codec2 = this.codec;
                Object resource2 = this.resource;
                try {
                    codec2.release();
                } catch (Throwable e3) {
                    // intentionally ignored
                }
                if (resource2 != null) {
                    CodecPool.INSTANCE.scheduleCleanup(resource2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

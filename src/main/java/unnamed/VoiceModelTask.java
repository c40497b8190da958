/*
 * Does one of two unrelated jobs, chosen by constructor. Mode 0 runs after a voice model download
 * ends without success: it clears the controller's download state if this download is still
 * current, and if the session token still matches, it counts the failure and either schedules a
 * retry or reports the message. Mode 1 requests a Widevine license for a channel's DRM request
 * bytes and posts the outcome to the decoder's handler.
 */
package unnamed;

import android.os.SystemClock;

import java.util.UUID;

public final class VoiceModelTask implements Runnable {

    public VoiceModelTask(AsrController controller, ProgressCallbackAdapter downloadTask, long timestamp, DownloadResult model, String message) {
        this.mode = 0;
        this.owner = controller;
        this.payload = downloadTask;
        this.timestamp = timestamp;
        this.config = model;
        this.session = message;
    }

    public VoiceModelTask(VideoDecoder decoder, byte[] request, Channel2 channel, CancellableRequest cancellable, long timestamp) {
        this.mode = 1;
        this.owner = decoder;
        this.payload = request;
        this.config = channel;
        this.session = cancellable;
        this.timestamp = timestamp;
    }

    public final int mode;

    public final Object owner;
    public final Object payload;
    public final long timestamp;
    public final Object config;
    public final Object session;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AsrController controller = (AsrController) this.owner;
                ProgressCallbackAdapter downloadTask = (ProgressCallbackAdapter) this.payload;
                long token = this.timestamp;
                DownloadResult model = (DownloadResult) this.config;
                String message = (String) this.session;
                // Identity check: once a newer download has replaced downloadCallback, a stale
                // task leaves that newer state alone.
                if (controller.downloadCallback == downloadTask) {
                    controller.downloadCallback = null;
                    controller.downloadingPack = null;
                    controller.statusSink.accept(null);
                }
                // A token mismatch means a different session, so the retry bookkeeping below is
                // skipped entirely.
                if (controller.sessionToken == token) {
                    controller.downloadModelId = model.name;
                    if (message.equals(Strings.format("语音模型下载已取消", new Object[0]))) {
                        // A cancellation sets attempts straight to 3, so no retry is scheduled and
                        // no message is reported.
                        controller.downloadAttempts = 3;
                    } else {
                        int failures = controller.downloadAttempts + 1;
                        controller.downloadAttempts = failures;
                        // At the third failure retries stop, nextDownloadTime is cleared and the
                        // message is reported.
                        if (failures >= 3) {
                            controller.nextDownloadTime = 0L;
                            controller.messageSink.accept(message);
                        } else {
                            // The first failure retries after 60 s and the second after 300 s. For
                            // example, attempts going from 1 to 2 gives a delay of 300000 and a
                            // nextDownloadTime five minutes from now.
                            long delay = failures == 1 ? 60000L : 300000L;
                            controller.nextDownloadTime = SystemClock.elapsedRealtime() + delay;
                            FallbackTask retry = new FallbackTask(controller, token, model, 2);
                            // The pending retry is both stored on the controller and posted.
                            controller.modelRetryTask = retry;
                            controller.mainHandler.postDelayed(retry, delay);
                        }
                    }
                }
                return;
            default:
                VideoDecoder decoder = (VideoDecoder) this.owner;
                byte[] request = (byte[]) this.payload;
                Channel2 channel = (Channel2) this.config;
                CancellableRequest cancellable = (CancellableRequest) this.session;
                long requestTime = this.timestamp;
                Object license;
                try {
                    UUID uuid = DrmIds.widevineUuid;
                    // Passes the first element of the pair parsed from channel.drm, with the
                    // channel's user agent and referer and the cancellable.
                    license = MediaUtil.acquireWidevineLicense(request, (String) Pair2.parse(channel.drm).first, channel.userAgent, channel.referer, cancellable);
                } catch (Throwable th) {
                    // A failure is wrapped as Failure and still posted, so the decoder always
                    // receives exactly one outcome with its request time.
                    license = new Failure(th);
                }
                decoder.handler.post(new BackgroundTask(decoder, cancellable, license, requestTime));
                return;
        }
    }
}

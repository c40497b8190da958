package unnamed;

import android.os.Process;

import io.dalvitor.AsrFallback;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The bundled recognizer's thread: it loads the model (or keeps the engine already loaded for it),
 * feeds it the captured audio and posts each text it gives back, until the session ends or the
 * engine is stopped.
 */
public final class BundledAsrRunner implements Runnable {
    public final AsrController controller;
    public final long token;
    public final DownloadResult model;
    public final File modelDir;
    public final boolean fastRefresh;

    public BundledAsrRunner(AsrController controller, long token, DownloadResult model, File modelDir, boolean fastRefresh) {
        this.controller = controller;
        this.token = token;
        this.model = model;
        this.modelDir = modelDir;
        this.fastRefresh = fastRefresh;
    }

    @Override
    public final void run() {
        AsrController controller = this.controller;
        long token = this.token;
        Process.setThreadPriority(10);
        long handle;
        synchronized (controller.engineLock) {
            handle = controller.engineHandle;
            // An engine loaded for another model is freed; the one for this model is reused.
            if (handle != 0L && !this.modelDir.getPath().equals(controller.engineModelDir)) {
                AsrFallback.destroy(handle);
                controller.engineHandle = 0L;
                handle = 0L;
            }
        }
        if (handle == 0L) {
            try {
                // The engine's library loads once; without it no engine can be made.
                if (AsrFallback.nativeLoader.getValue() == Boolean.TRUE) {
                    // The endpoint rules: 2.4 s of trailing silence, 1.2 s after speech, 20 s at most.
                    handle = AsrFallback.create(this.modelDir.getPath(), this.model.variant, 2.4F, 1.2F, 20.0F, this.fastRefresh);
                } else {
                    handle = 0L;
                }
            } catch (Throwable e) {
                handle = 0L;
            }
            if (handle == 0L) {
                controller.mainHandler.post(() -> {
                    if (controller.sessionToken == token) {
                        controller.stopAll(false);
                        controller.messageSink.accept(Localizer.format("本机语音模型加载失败", new Object[0]));
                    }
                });
                return;
            }
            synchronized (controller.engineLock) {
                controller.engineHandle = handle;
                controller.engineModelDir = this.modelDir.getPath();
            }
        } else {
            synchronized (controller.engineLock) {
                // A free of the engine on another thread ends the session's feeding.
                if (controller.engineHandle != handle) {
                    return;
                }
                AsrFallback.reset(handle);
            }
        }
        // Captured audio comes in from now on, once the engine is ready for it.
        if (controller.sessionToken == token && !controller.fallbackStopped) {
            AudioTap.activeBuffer = controller.audioBuffer;
        }
        // The watchdog marks the pack when it falls behind; for the mixed model on English it
        // switches to the English model instead.
        String modelId = this.model.pack.id;
        boolean mixedOnEnglish = this.model == DownloadResult.MIXED && controller.language.startsWith("en");
        controller.mainHandler.post(() -> {
            if (controller.sessionToken == token && controller.engineType == AsrMode.FALLBACK) {
                controller.startProgressTimer(token, modelId, mixedOnEnglish);
            }
        });
        try {
            while (!controller.fallbackStopped && controller.sessionToken == token && !Thread.currentThread().isInterrupted()) {
                short[] samples = controller.audioBuffer.read(500L);
                if (samples == null) {
                    continue;
                }
                byte[] result;
                synchronized (controller.engineLock) {
                    // A free of the engine on another thread ends the feeding.
                    if (controller.engineHandle != handle) {
                        return;
                    }
                    result = AsrFallback.process(handle, samples, 0, samples.length);
                }
                if (result != null && result.length > 0) {
                    controller.mainHandler.post(new BackgroundJob2(controller, token, new String(result, StandardCharsets.UTF_8), 4));
                }
            }
        } catch (InterruptedException e) {
            // Interrupted by stopAll: the session is over.
        }
    }
}

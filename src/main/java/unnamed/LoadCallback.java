package unnamed;

import java.io.IOException;

/**
 * Lifecycle callbacks for a LoadTask. Each one reports elapsed and duration times.
 */
public interface LoadCallback {
   void onLoadCompleted(LoadTask task, long elapsedMs, long durationMs, int count);

   void onLoadCanceled(LoadTask task, long elapsedMs, long durationMs, boolean released);

   FrameHeader onLoadError(LoadTask task, long elapsedMs, long durationMs, IOException error, int errorCount);

   void onLoadStarted(LoadTask task, long elapsedMs, long durationMs);
}

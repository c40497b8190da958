package unnamed;

import java.io.IOException;

/**
 * Lifecycle callbacks for a Loadable. Each one reports elapsed and duration times.
 */
public interface LoadCallback {
   void onLoadCompleted(Loadable task, long elapsedMs, long durationMs, int count);

   void onLoadCanceled(Loadable task, long elapsedMs, long durationMs, boolean released);

   FrameHeader onLoadError(Loadable task, long elapsedMs, long durationMs, IOException error, int errorCount);

   void onLoadStarted(Loadable task, long elapsedMs, long durationMs);
}

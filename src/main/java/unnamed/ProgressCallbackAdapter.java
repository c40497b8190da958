/*
 * Each event becomes a new task on the controller's mainHandler, tagged with this download's id.
 * File-ready and error tasks also carry this adapter and the result object; progress tasks carry
 * only the byte counts.
 */
package unnamed;

import java.io.File;

// Forwards download events to the controller's main thread.
public final class ProgressCallbackAdapter implements DownloadListener {
   public final AsrController controller;
   public final long id;
   public final DownloadResult result;

   public ProgressCallbackAdapter(AsrController controller, long id, DownloadResult result) {
      this.controller = controller;
      this.id = id;
      this.result = result;
   }

   @Override
   public final void onFileReady(File file) {
      AsrController controller = this.controller;
      controller.mainHandler.post(new BackgroundTask(controller, this, this.id, this.result));
   }

   @Override
   public final void onProgress(long read, long total) {
      AsrController controller = this.controller;
      controller.mainHandler.post(new ProgressTask(controller, this.id, read, total));
   }

   @Override
   public final void onError(String msg) {
      AsrController controller = this.controller;
      controller.mainHandler.post(new VoiceModelTask(controller, this, this.id, this.result, msg));
   }
}

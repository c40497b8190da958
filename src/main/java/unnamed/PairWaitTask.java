/*
 * Runs one of two jobs picked by kind. Kind 0 calls the pair-wait endpoint for the given id,
 * passing 35000. It turns the reply, or any thrown error, into a result, clears
 * LicenseManager.activeConnection and posts the result with code, start time and id to the main
 * handler. Any other kind finds the event time of the playing period and dispatches event 1018
 * carrying code and start time.
 */
package unnamed;

import io.dalvitor.App;

public final class PairWaitTask implements Runnable {
   public final int kind;
   public final Object payload;
   public final int code;
   public final long startTime;

   public PairWaitTask(Object payload, int code, long startTime, int kind) {
      this.kind = kind;
      this.payload = payload;
      this.code = code;
      this.startTime = startTime;
   }

   @Override
   public final void run() {
      switch (this.kind) {
      case 0: {
         String pairId = (String) this.payload;
         int code = this.code;
         long startTime = this.startTime;
         Object result;
         try {
            result = LicenseManager.decodeLicense(LicenseManager.postJson("/v1/pair/wait?id=".concat(pairId), null, 35000, new ValueMapper(7)));
         } catch (Throwable e) {
            // Any Throwable, including one from decoding, becomes a Failure, so the main thread
            // always receives a result.
            result = new Failure(e);
         }

         // Cleared whether the wait succeeded or failed, before the result is posted.
         LicenseManager.activeConnection = null;
         App.mainHandler.post(new ActionRunnable2(code, result, startTime, pairId));
         return;
      }
      default: {
         CallbackOwner owner = (CallbackOwner) this.payload;
         int code = this.code;
         long startTime = this.startTime;
         AudioSource link = owner.audioSource;
         PlayerEventCollector events = link.player.player;
         EventTime stamp = events.getWindowFor((MediaPeriodId) events.mediaPeriodQueue.playingPeriodId);
         events.dispatch(stamp, 1018, new SinkEvent(stamp, code, startTime));
         return;
      }
      }
   }
}

/*
 * Bundles a deferred action, chosen by kind, with an int index and a payload. Kind 0 checks
 * whether an AlignmentController still matches a given delay count. Kind 1 loads profile names
 * from a list one after another. Any other kind starts license pairing with a String key.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class Task implements Action {
   public final int kind;
   public final int index;
   public final Object payload;

   /**
    * Kind 0 only: the index is the delayCount to compare against later.
    */
   public Task(AlignmentController controller, int index) {
      this.kind = 0;
      this.payload = controller;
      this.index = index;
   }

   /** MediaUtils.formatAudioDelay, as the delay picker calls it. */
   public static String formatAudioDelay(int delay) {
      return MediaUtils.formatAudioDelay(delay);
   }

   /** MediaUtils.describeSyncState, as the delay picker calls it. */
   public static String describeSyncState(Duration sync) {
      return MediaUtils.describeSyncState(sync);
   }

   /** MediaUtils.describeAlignment, as the delay picker calls it. */
   public static String describeAlignment(AlignState phase) {
      return MediaUtils.describeAlignment(phase);
   }

   @Override public final Object invoke() {
      int kind = this.kind;
      Object payload = this.payload;
      int index = this.index;
      switch (kind) {
      case 0: {
         AlignmentController controller = (AlignmentController) payload;
         // True only if a primary stream exists, the controller is active and delayCount still
         // equals index; e.g. delayCount 3 with index 2 gives false.
         return controller.primaryStream != null && controller.isActive && controller.delayCount == index;
      }
      case 1: {
         ArrayList list = (ArrayList) payload;
         // Passes a new kind-1 Task for next along with the load, so the walk goes on from element
         // next; it stops once next reaches the list size.
         int next = index + 1;
         if (next < list.size()) {
            ChannelStore.loadProfile(ChannelStore.INSTANCE, (String) list.get(next), new Task(next, list, 1), 2);
         }
         return Unit.INSTANCE;
      }
      default: {
         String key = (String) payload;
         LicenseManager.startPairing(key, index);
         return Unit.INSTANCE;
      }
      }
   }

   /**
    * Used for kind 1 with an ArrayList payload and for other kinds with a String key as payload.
    */
   public Task(int index, Serializable payload, int kind) {
      this.kind = kind;
      this.index = index;
      this.payload = payload;
   }
}

/*
 * Packs three deferred checks into one Task2, selected by classId. All three share an owner, an
 * argument and a long token that must still match when invoke runs. Id 0 retries starting speech
 * recognition. Ids 1 and 2 return a Boolean telling whether a playback overlay is still the
 * current, playing one for that token.
 */
package unnamed;

import java.util.ArrayList;

public final class PlaybackGuard implements Task2 {
   public final int classId;
   public final Object owner;
   public final Object argument;
   public final long token;

   /**
    * This constructor always builds the speech variant. The list holds one Boolean per candidate,
    * passed to the fallback and download checks.
    */
   public PlaybackGuard(AsrController asrController, long j, ArrayList arrayList) {
      this.classId = 0;
      this.owner = asrController;
      this.token = j;
      this.argument = arrayList;
   }

   public PlaybackGuard(Object obj, Object obj2, long j, int i) {
      this.classId = i;
      this.owner = obj;
      this.argument = obj2;
      this.token = j;
   }

   @Override
   public final Object invoke() {
      int i = this.classId;
      switch (i) {
         case 0: {
            AsrController asrController = (AsrController) this.owner;
            long token = this.token;
            ArrayList arrayList = (ArrayList) this.argument;
            // A different sessionToken means a newer session has started, so this stale task does
            // nothing.
            if (asrController.sessionToken == token && asrController.canStart()) {
               if (!arrayList.isEmpty()) {
                  int size = arrayList.size();
                  for (int index = 0; index < size; index++) {
                     boolean zBooleanValue = ((Boolean) arrayList.get(index)).booleanValue();
                     if (AsrController.isFallbackCandidate(asrController, zBooleanValue) && !AsrController.isModelDownloading(asrController, zBooleanValue)) {
                        // The first flag that is a fallback candidate with no model download under
                        // way starts recognition, and the loop ends there.
                        asrController.startRecognition();
                        return ActionGroup.COMPLETE;
                     }
                  }
               }
               // When no flag qualifies, including when the list is empty, the status is cleared
               // and a message asks the user to confirm the speech model download in the system
               // dialog.
               asrController.statusSink.invoke(null);
               asrController.messageSink.invoke(Localizer.format("请在系统弹窗确认下载语音模型", new Object[0]));
            }
            return ActionGroup.COMPLETE;
         }
         case 1: {
            MultiViewManager multiViewManager = (MultiViewManager) this.owner;
            PlaybackOverlay playbackOverlay = (PlaybackOverlay) this.argument;
            long token = this.token;
            // True only while the overlay is still listed, was started with this token and is
            // PLAYING; a replaced or stopped overlay yields false.
            return multiViewManager.windowList.contains(playbackOverlay) && playbackOverlay.startedAt == token && playbackOverlay.state == VideoCellState.PLAYING;
         }
         default: {
            SplitScreenController splitScreenController = (SplitScreenController) this.owner;
            PlayerOverlay playerOverlay = (PlayerOverlay) this.argument;
            long token = this.token;
            // The same staleness test for the split pane: it must still be the pane, with a
            // matching seekPosition, in state PLAYING.
            return splitScreenController.pane == playerOverlay && playerOverlay.seekPosition == token && playerOverlay.state == SplitPaneState.PLAYING;
         }
      }
   }
}

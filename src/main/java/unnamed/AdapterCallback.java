/*
 * Runs one single-argument callback whose behaviour is fixed by the kind number given at
 * construction, casting the receiver held by the base class to the type that kind expects. Kind 0
 * answers whether a host is on a block list. Kinds 1 and 2 mute or unmute the current audio
 * target. Kind 3 tears down a video decoder and reports its state. Kinds 4 to 6 and any other
 * value hand the argument to a rewrite, header-formatting or log-filter helper and return its
 * result. Side-effect kinds return Unit.INSTANCE.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AdapterCallback extends BaseCallback implements Callback {
   /**
    * Selects the switch branch in invoke; it is final, so one instance always takes the same
    * branch.
    */
   public final int kind;

   public AdapterCallback(int arity, Object receiver, Class owner, String name, String signature, int kind) {
      super(arity, receiver, owner, name, signature);
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object arg) {
      boolean matched = false;
      PlaybackOverlay player = null;
      PlayerOverlay overlay = null;
      switch(this.kind) {
         case 0:
            String host = (String)arg;
            // getClass() is called only to throw NullPointerException when the host is null.
            host.getClass();
            HostBlockList blockList = (HostBlockList)this.receiver;
            HashSet blocked = blockList.blockedHosts;
            // An empty block list skips normalization entirely, so the result stays false.
            if (!blocked.isEmpty()) {
               String normalized = HostBlockList.normalizeHost(host);
               // A host that normalizes to null never matches, even when the set is non-empty.
               if (normalized != null && blocked.contains(normalized)) {
                  matched = true;
               }
            }

            return matched;
         case 1:
            boolean active = (Boolean)arg;
            Object last = ((MultiViewManager)this.receiver).audioTarget;
            // Muting is the inverse of the flag, and only a PlaybackOverlay with a player is
            // affected; anything else, including null, is left untouched.
            if (last instanceof PlaybackOverlay) {
               player = (PlaybackOverlay)last;
            }

            if (player != null) {
               PlaybackCallback callback = player.playback;
               if (callback != null) {
                  callback.setMuted(!active);
               }
            }

            return Unit.INSTANCE;
         case 2:
            // Kind 2 does the same as kind 1 for SplitScreenController: audible true unmutes the
            // overlay's media and false mutes it.
            boolean audible = (Boolean)arg;
            Object owner = ((SplitScreenController)this.receiver).audibleOwner;
            if (owner instanceof PlayerOverlay) {
               overlay = (PlayerOverlay)owner;
            }

            if (overlay != null) {
               PlaybackCallback media = overlay.media;
               if (media != null) {
                  media.setMuted(!audible);
               }
            }

            return Unit.INSTANCE;
         case 3:
            boolean responsive = (Boolean)arg;
            VideoDecoder decoder = (VideoDecoder)this.receiver;
            // When the decoder is already closing, the whole teardown is skipped and Unit is still
            // returned.
            if (!decoder.closing) {
               decoder.isHdr = true;

               // Each active segment loader is cancelled; the ConcurrentHashMap key-set view can
               // be walked while other threads change it.
               for(RemoteStreamLoader loader : (ConcurrentHashMap.KeySetView<RemoteStreamLoader, ?>)decoder.activeSegments) {
                  loader.cancel();
               }

               decoder.cancelPendingTimeout();
               decoder.renderMode = 0;
               SurfaceView surfaceView = decoder.surfaceView;
               if (surfaceView != null) {
                  SurfaceHolder holder = surfaceView.getHolder();
                  if (holder != null) {
                     // The decoder's surface callback is detached from the holder before the view
                     // reference is dropped.
                     holder.removeCallback(decoder.surfaceCallback);
                  }
               }

               decoder.surfaceView = null;
               AspectVideoLayout layout = decoder.audioSink2;
               if (layout != null) {
                  layout.recreateVideo();
               }

               // A responsive decoder reports ConnectionState.INSTANCE; otherwise a PlayerError
               // with a fixed user-facing message is reported.
               decoder.reportState(responsive ? ConnectionState.INSTANCE : new PlayerError("播放内核无响应\n请在系统设置里强行停止 App 后重新打开"));
            }

            return Unit.INSTANCE;
         case 4:
            ((String)arg).getClass();
            return ((RewriteRules)this.receiver).saveTempRewrite((String)arg);
         case 5:
            ((JSONObject)arg).getClass();
            ((HeaderRules)this.receiver).getClass();
            return HeaderRules.formatCustomHeaders((JSONObject)arg);
         case 6:
            return ((LogSkipFilter)this.receiver).skipMain((String)arg);
         // Any kind outside 0 to 6 takes the same path as kind 5.
         default:
            ((JSONObject)arg).getClass();
            ((HeaderRules)this.receiver).getClass();
            return HeaderRules.formatCustomHeaders((JSONObject)arg);
      }
   }
}

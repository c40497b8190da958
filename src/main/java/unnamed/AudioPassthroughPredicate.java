/*
 * Filters audio formats for track selection. apply returns false only for a format with more than
 * two known channels that can neither be passed through nor spatialized, and true otherwise. The
 * check runs only when options.constrainAudioChannels is set and playerState.spatialOverride is
 * not true. Four listed MIME types are accepted outright below SDK 32, or when there is no enabled
 * audio player. Other multichannel formats, and those four on SDK 32 and up with an enabled
 * player, must pass the platform Spatializer's available, enabled and canBeSpatialized checks.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.Spatializer;
import android.os.Build;

import java.util.Objects;

public final class AudioPassthroughPredicate implements ObjectFilter {
   public final TrackSelectorState playerState;

   public final PlaybackOptions options;

   public AudioPassthroughPredicate(TrackSelectorState playerState, PlaybackOptions options) {
      this.playerState = playerState;
      this.options = options;
   }

   @Override
   public final boolean apply(Object o) {
      // The argument must be a Format; any other object throws ClassCastException here.
      Format format = (Format) o;
      TrackSelectorState playerState = this.playerState;
      playerState.getClass();
      if (this.options.constrainAudioChannels) {
         Boolean spatialOverride = playerState.spatialOverride;
         if (spatialOverride == null || !spatialOverride) {
            int channelCount = format.channelCount;
            String mimeType = format.sampleMimeType;
            // Multichannel audio is only accepted when it can be passed through or spatialized
            if (channelCount != -1 && channelCount > 2) {
               if (mimeType != null) {
                  switch (mimeType) {
                     case "audio/eac3-joc":
                     case "audio/ac3":
                     case "audio/ac4":
                     case "audio/eac3":
                        // On SDK 32 and up with an enabled audio player, these types break out to
                        // the spatializer check instead of being accepted.
                        if (Build.VERSION.SDK_INT >= 32) {
                           AudioPlayer audioPlayer = playerState.audioPlayer;
                           if (audioPlayer != null && audioPlayer.enabled) {
                              break;
                           }
                        }
                        return true;
                     default:
                        break;
                  }
               }

               if (Build.VERSION.SDK_INT >= 32) {
                  AudioPlayer audioPlayer = playerState.audioPlayer;
                  if (audioPlayer != null && audioPlayer.enabled) {
                     Spatializer spatializer = (Spatializer) audioPlayer.spatializer;
                     spatializer.getClass();
                     if (spatializer.isAvailable()) {
                        Spatializer currentSpatializer = (Spatializer) playerState.audioPlayer.spatializer;
                        currentSpatializer.getClass();
                        if (currentSpatializer.isEnabled()) {
                           AudioPlayer spatialPlayer = playerState.audioPlayer;
                           AudioAttributesWrapper attributes = playerState.audioAttributes;
                           spatialPlayer.getClass();
                           // The count is remapped before the mask lookup: eac3-joc with 16
                           // channels becomes 12, iamf with -1 becomes 6, and ac4 with 18 or 21
                           // becomes 24. Any other count is used as it is.
                           int channels = format.channelCount;
                           if (Objects.equals(mimeType, "audio/eac3-joc")) {
                              if (channels == 16) {
                                 channels = 12;
                              }
                           } else if (Objects.equals(mimeType, "audio/iamf")) {
                              if (channels == -1) {
                                 channels = 6;
                              }
                           } else if (Objects.equals(mimeType, "audio/ac4") && (channels == 18 || channels == 21)) {
                              channels = 24;
                           }

                           int channelMask = Bundles.channelMaskFor(channels);
                           boolean canSpatialize;
                           // A mask of 0 from channelMaskFor counts as not spatializable, and the
                           // Spatializer is not asked.
                           if (channelMask == 0) {
                              canSpatialize = false;
                           } else {
                              AudioFormat.Builder builder = (new AudioFormat.Builder()).setEncoding(2).setChannelMask(channelMask);
                              int sampleRate = format.sampleRate;
                              // A sample rate of -1 is left unset on the builder.
                              if (sampleRate != -1) {
                                 builder.setSampleRate(sampleRate);
                              }

                              Spatializer targetSpatializer = (Spatializer) spatialPlayer.spatializer;
                              targetSpatializer.getClass();
                              canSpatialize = targetSpatializer.canBeSpatialized(attributes.getAudioAttributes(), builder.build());
                           }

                           if (canSpatialize) {
                              return true;
                           }
                        }
                     }
                  }
               }

               // Reached by every multichannel format not accepted above, including each unlisted
               // type below SDK 32.
               return false;
            }
         }
      }

      // Mono, stereo and unknown channel counts are accepted, as is every format when the
      // constraint is off or the override is true.
      return true;
   }
}

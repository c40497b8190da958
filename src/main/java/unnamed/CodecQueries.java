/*
 * Picks Android MediaCodec decoders by MIME type, frame size and Dolby Vision profile, reading the
 * codec list from the codecInfos value. listNonSecureHardwareCodecs is the shared filter:
 * findCodecForSize, findDolbyVisionCodec and findCodecNameForSize narrow its result further, while
 * findCodecForType and getMaxInstances scan codecInfos directly. Each capability query is wrapped
 * so that a thrown error becomes a Failure value, which is then replaced by a fixed Boolean or
 * zero, so one bad codec does not abort a lookup. Dolby Vision disabling is kept in a synchronized
 * set that registerDoviDisabledLevel writes and isDoviDisabled reads.
 */
package unnamed;

import android.media.MediaCodecInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CodecQueries {
   public static final SynchronizedLazy codecInfos = new SynchronizedLazy(new StartupTask(9));
   public static final SynchronizedLazy dolbyVisionCodecs = new SynchronizedLazy(new StartupTask(10));
   public static final SynchronizedLazy maxInstancesCache = new SynchronizedLazy(new StartupTask(11));
   public static final SynchronizedLazy decoderCount = new SynchronizedLazy(new StartupTask(12));
   public static final SynchronizedLazy secureDecoderCount = new SynchronizedLazy(new StartupTask(13));
   public static final SynchronizedLazy hardwareCodecs = new SynchronizedLazy(new StartupTask(14));
   public static final SynchronizedLazy doviDisabledLevels = new SynchronizedLazy(new StartupTask(15));
   public static final SynchronizedLazy maxSupportedInstances = new SynchronizedLazy(new StartupTask(16));
   /**
    * Wrapped with Collections.synchronizedSet so add and contains calls from several threads are
    * serialized; it holds boxed ints, and registering the same int twice leaves it unchanged.
    */
   public static final Set disabledProfiles;
   public static final ConcurrentHashMap codecCache;
   public static final SynchronizedLazy sizeCache;

   static {
      Set syncSet = Collections.synchronizedSet(new HashSet());
      disabledProfiles = syncSet;
      ConcurrentHashMap cache = new ConcurrentHashMap();
      codecCache = cache;
      sizeCache = new SynchronizedLazy(new StartupTask(17));
   }

   /**
    * True for every profile while the "DalviTorDoviOff" debug tag is loggable; otherwise true only
    * for ints passed to registerDoviDisabledLevel.
    */
   public static boolean isDoviDisabled(int profile) {
      return DebugTagFlags.isLoggable("DalviTorDoviOff") || disabledProfiles.contains(profile);
   }

   public static int getDecoderCount() {
      // Unboxes whatever Number maxInstancesCache yields, so any numeric type it produces is
      // accepted.
      return ((Number)maxInstancesCache.getValue()).intValue();
   }

   public static int getSecureDecoderCount() {
      return ((Number)sizeCache.getValue()).intValue();
   }

   /**
    * Returns, in codecInfos order, the hardware-accelerated codecs that are not software-only and
    * not aliases, that list mimeType ignoring case, and that do not require the secure-playback
    * feature for it.
    */
   public static ArrayList listNonSecureHardwareCodecs(String mimeType) {
      Iterable codecs = (List)codecInfos.getValue();
      ArrayList result = new ArrayList();

      for(Object element : codecs) {
         MediaCodecInfo info = (MediaCodecInfo)element;
         if (info.isHardwareAccelerated() && !info.isSoftwareOnly() && !info.isAlias()) {
            String[] supportedTypes = info.getSupportedTypes();

            for(String type : supportedTypes) {
               // Only the first matching type is checked, and the break below stops a codec from
               // being added twice when it lists the MIME type in two casings.
               if (StringUtils2.equalsIgnoreCase(type, mimeType)) {
                  Object nonSecure;
                  try {
                     // Capabilities are requested with the caller's mimeType spelling, not with
                     // the spelling in the codec's type list.
                     nonSecure = !info.getCapabilitiesForType(mimeType).isFeatureRequired("secure-playback");
                  } catch (Throwable e) {
                     nonSecure = new Failure(e);
                  }

                  // a codec whose capabilities cannot be read is treated as non-secure
                  if (nonSecure instanceof Failure) {
                     nonSecure = Boolean.TRUE;
                  }

                  if ((Boolean)nonSecure) {
                     result.add(element);
                  }
                  break;
               }
            }
         }
      }

      return result;
   }

   public static void registerDoviDisabledLevel(int level) {
      // After this call, isDoviDisabled returns true for the same int.
      disabledProfiles.add(level);
   }

   /**
    * Returns the name of the first non-alias codec in codecInfos that lists mimeType ignoring
    * case, including software codecs, or null when none does.
    */
   public static String findCodecForType(String mimeType) {
      Iterator iterator = ((List)codecInfos.getValue()).iterator();
      Object match;

      search:
      while(true) {
         if (!iterator.hasNext()) {
            match = null;
            break;
         }

         match = iterator.next();
         MediaCodecInfo info = (MediaCodecInfo)match;
         if (!info.isAlias()) {
            String[] supportedTypes = info.getSupportedTypes();

            for(String type : supportedTypes) {
               if (StringUtils2.equalsIgnoreCase(type, mimeType)) {
                  // Leaving through the label keeps match pointing at the current codec; running
                  // out of codecs sets it to null instead.
                  break search;
               }
            }
         }
      }

      MediaCodecInfo found = (MediaCodecInfo)match;
      return found != null ? found.getName() : null;
   }

   /**
    * Note the parameter order of width, mimeType, height; the search covers only codecs that
    * listNonSecureHardwareCodecs returns, and the first one that fits wins.
    */
   public static String findCodecForSize(int width, String mimeType, int height) {
      ArrayList codecs = listNonSecureHardwareCodecs(mimeType);
      Object found = null;

      for(Object element : codecs) {
         MediaCodecInfo info = (MediaCodecInfo)element;
         Object fits;
         try {
            MediaCodecInfo.VideoCapabilities videoCapabilities = info.getCapabilitiesForType(mimeType).getVideoCapabilities();
            // A codec fits when it reports no video capabilities, when either dimension is zero or
            // negative, or when it supports the size in either orientation: for 1080 by 1920, a
            // codec that only accepts 1920 by 1080 still fits through the swapped check.
            fits = videoCapabilities == null || width <= 0 || height <= 0 || videoCapabilities.isSizeSupported(width, height)
                    || videoCapabilities.isSizeSupported(height, width);
         } catch (Throwable e) {
            fits = new Failure(e);
         }

         if (fits instanceof Failure) {
            // Unlike the secure-playback check, a failed query here excludes the codec.
            fits = Boolean.FALSE;
         }

         if ((Boolean)fits) {
            found = element;
            break;
         }
      }

      MediaCodecInfo info = (MediaCodecInfo)found;
      return info != null ? info.getName() : null;
   }

   public static String findDolbyVisionCodec(int profile, int width, int height) {
      // Dolby Vision profile 5 and 8 as MediaCodec profile flags
      int profileFlag;
      // Any profile other than 5 or 8 leaves the flag at 0, and the method returns null without
      // reading the codec list.
      if (profile != 5) {
         if (profile != 8) {
            profileFlag = 0;
         } else {
            profileFlag = 256;
         }
      } else {
         profileFlag = 32;
      }

      Object found = null;
      if (profileFlag != 0) {
         ArrayList codecs = listNonSecureHardwareCodecs("video/dolby-vision");
         ArrayList candidate = new ArrayList();

         for(Object element : codecs) {
            MediaCodecInfo info = (MediaCodecInfo)element;
            Object hasProfile;
            try {
               MediaCodecInfo.CodecProfileLevel[] profileLevels = info.getCapabilitiesForType("video/dolby-vision").profileLevels;
               boolean matches = false;
               for(MediaCodecInfo.CodecProfileLevel level : profileLevels) {
                  // The profile field must equal the flag exactly, so a codec counts only if one
                  // of its profile-level entries carries that value.
                  if (level.profile == profileFlag) {
                     matches = true;
                     break;
                  }
               }
               hasProfile = matches;
            } catch (Throwable e) {
               hasProfile = new Failure(e);
            }

            if (hasProfile instanceof Failure) {
               hasProfile = Boolean.FALSE;
            }

            if ((Boolean)hasProfile) {
               candidate.add(element);
            }
         }

         // With no codec advertising the profile, null is returned and the size check is skipped.
         if (candidate.isEmpty()) {
            return null;
         }

         // Applies the same size rule as findCodecForSize, but only to the codecs that advertise
         // the profile.
         for(Object element : candidate) {
            MediaCodecInfo info = (MediaCodecInfo)element;
            Object fits;
            try {
               MediaCodecInfo.VideoCapabilities c = info.getCapabilitiesForType("video/dolby-vision").getVideoCapabilities();
               fits = c == null || width <= 0 || height <= 0 || c.isSizeSupported(width, height) || c.isSizeSupported(height, width);
            } catch (Throwable e) {
               fits = new Failure(e);
            }

            if (fits instanceof Failure) {
               fits = Boolean.FALSE;
            }

            if ((Boolean)fits) {
               found = element;
               break;
            }
         }

         MediaCodecInfo info = (MediaCodecInfo)found;
         // A fitting codec whose name is null also falls through to the fallback below.
         if (info != null) {
            String name = info.getName();
            if (name != null) {
               return name;
            }
         }

         // no candidate reports the size, fall back to the first one with the profile
         return ((MediaCodecInfo)ListUtils.first(candidate)).getName();
      }

      return null;
   }

   /**
    * Matches codecName by exact name rather than by MIME type, then returns the platform's maximum
    * instance count for mimeType; an unknown name, null capabilities or any thrown error gives 0.
    */
   public static int getMaxInstances(String codecName, String mimeType) {
      Object result;
      try {
         Iterator iterator = ((List)codecInfos.getValue()).iterator();
         Object match;
         do {
            if (!iterator.hasNext()) {
               match = null;
               break;
            }

            match = iterator.next();
         } while(!StringUtils3.areEqual(((MediaCodecInfo)match).getName(), codecName));

         MediaCodecInfo info = (MediaCodecInfo)match;
         MediaCodecInfo.CodecCapabilities capabilities;
         int maxInstances;
         if (info != null && (capabilities = info.getCapabilitiesForType(mimeType)) != null) {
            maxInstances = capabilities.getMaxSupportedInstances();
         } else {
            maxInstances = 0;
         }

         result = maxInstances;
      } catch (Throwable e) {
         result = new Failure(e);
      }

      if (result instanceof Failure) {
         result = 0;
      }

      return ((Number)result).intValue();
   }

   /**
    * Prefers a codec that fits the size; when none fits, returns the first non-secure hardware
    * codec for the MIME type regardless of size, rebuilding that list for the check, and returns
    * null only when the list is empty.
    */
   public static String findCodecNameForSize(int width, String mimeType, int height) {
      String name = findCodecForSize(width, mimeType, height);
      if (name == null) {
         MediaCodecInfo info = (MediaCodecInfo)ListUtils.firstOrNull(listNonSecureHardwareCodecs(mimeType));
         if (info != null) {
            return info.getName();
         }

         name = null;
      }

      return name;
   }
}

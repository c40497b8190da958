/*
 * Builds playback sources for channels and manages translation model profiles, and also serves as
 * a catch-all implementation of several player and extractor interfaces. buildSource reads the
 * channel URL scheme and picks a player class. It then runs applyRequestOptions, which pushes
 * per-channel speed and error text from ChannelStore into the new source. Profiles are created by
 * createModelConfig, stored as compact JSON by serializeModels and read back by parseModels, with
 * parseProvider mapping provider names. createCodec creates, configures and starts a MediaCodec
 * synchronously. The only instance state is mode, which onComplete and onResult read to decide
 * whether to log.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import io.dalvitor.Native;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CodecFactory
   implements CodecAdapterFactory,
              PlayerCallbacks,
              ProgressCallback,
              OggSeeker,
              TrackSource,
              InstallDiagnostics
{
   /**
    * Read only by onComplete and onResult, where the value 3 turns their logging off; the Context
    * constructor sets 17, so that path always logs.
    */
   public final int mode;

   /**
    * The context argument is not kept.
    */
   public CodecFactory(Context appContext) {
      mode = 17;
   }

   public CodecFactory(int mode) {
      this.mode = mode;
   }

   private void reset() {}


   private void handleMessage(int what, Object obj) {}


   /**
    * audioOnly is true when bit 4 of flags is clear, so flags 0 gives true and flags 4 gives
    * false; playback always starts at position 0.
    */
   public static PlaybackCallback createSource(Context appContext, Channel2 ch, int flags) {
      return buildSource(appContext, ch, (flags & 4) == 0, 0L);
   }

   /**
    * Strips the dashes from a random UUID, leaving 32 hex characters, passes the result through
    * StringUtils.take with 10, and lowercases it with the US locale so the result does not depend
    * on the device locale.
    */
   public static String generateId() {
      String uuid = UUID.randomUUID().toString();
      uuid.getClass();
      String shortId = StringUtils.take(StringUtils2.replace(uuid, "-", ""), 10);
      Locale locale = Locale.US;
      String id = shortId.toLowerCase(locale);
      id.getClass();
      return id;
   }

   /**
    * Takes the speed code from the channel's slot map, or from ChannelStore.epgCache when the
    * channel has no slot. A missing key becomes -1 before Native.toCode, and a negative result
    * leaves the speed unchanged. Error text is looked up under the channel's source id, with "_"
    * used when there is none.
    */
   public static void applyRequestOptions(PlaybackCallback callback, Channel2 ch) {
      ch.getClass();
      ChannelState state = ChannelStore.findSlot(ch);
      Map codes = state != null ? state.itemsByGroup : ChannelStore.epgCache;
      Integer code = (Integer) codes.get(ch.getKey());
      int speed = Native.toCode(code != null ? code.intValue() : -1);
      if (speed >= 0) {
         callback.setSpeed2(speed);
      }

      String sourceId = ChannelStore.getSourceId(ch);
      String message = (String) ChannelStore.videoSettings(sourceId == null ? "_" : sourceId).get(ch.getKey());
      // Null and empty text both end up as null, so onErrorMessage only ever receives non-empty
      // text.
      if (message == null) {
         message = "";
      }

      if (message.length() <= 0) {
         message = null;
      }

      if (message != null) {
         callback.onErrorMessage(message);
      }

   }

   /**
    * For OPENAI the URL and model come from the first preset, so PRESETS must not be empty; every
    * other provider gets null for both.
    */
   public static TranslateProfile createModelConfig(TranslationProvider provider) {
      provider.getClass();
      if (provider == TranslationProvider.OPENAI) {
         List presets = TranslatePreset.PRESETS;
         return new TranslateProfile(generateId(), provider, ((TranslatePreset)presets.get(0)).baseUrl, ((TranslatePreset)presets.get(0)).model, (String)null, (String)null, 98);
      } else {
         return new TranslateProfile(generateId(), provider, (String)null, (String)null, (String)null, (String)null, 122);
      }
   }

   /**
    * Returns false unless subtitle translation or live speech is on and the user is pro. A channel
    * whose source name is in blockedGroups then passes at once. Otherwise the trimmed channel name
    * is checked, or the URL when the name is blank.
    */
   public static boolean isSupportedSource(Channel2 ch) {
      ch.getClass();
      if (AppSettings.isSubtitleTranslate() || AppSettings.getLiveSpeech()) {
         if (LicenseManager.isPro()) {
            if (!ChannelStore.blockedGroups.isEmpty() && ListUtils.contains(ChannelStore.blockedGroups, ChannelStore.getSourceName(ch))) {
               return true;
            }

            String title = StringUtils.trim(ch.name).toString();
            return AppSettings.isCaptionsOffChannel(title.length() == 0 ? ch.url : title);
         }
      }

      return false;
   }

   /** Same as isSupportedSource. */
   public static boolean isAutoChannel(Channel2 ch) {
      return isSupportedSource(ch);
   }

   /**
    * The trace section is named after the codec so each creation shows up separately in a trace.
    */
   public static MediaCodec createMediaCodec(CodecConfig binder) throws IOException {
      String name = ((CodecInfo) binder.codecInfo).name;
      Trace.beginSection("createCodec:" + name);
      MediaCodec codec = MediaCodec.createByCodecName(name);
      Trace.endSection();
      return codec;
   }

   /**
    * Null or empty input returns EmptyListConstant.g. Entries that are not objects or have an empty id are
    * skipped. Keys are the short names written by serializeModels.
    */
   public static List parseModels(String raw) {
      List models = EmptyListConstant.g;
      if (raw != null && raw.length() != 0) {
         Object result;
         try {
            JSONArray array = new JSONArray(raw);
            // Walks every index from 0 to length - 1; optJSONObject yields null for entries that
            // are not objects, and those are dropped below.
            IntRange2 range = MediaStreamUtils.createRangeUntil(0, array.length());
            ArrayList list = new ArrayList<>();
            result = list;
            Iterator iterator = range.iterator();
            while (((IntRangeIterator) iterator).hasNext) {
               JSONObject object = array.optJSONObject(((IntRangeIterator) iterator).nextInt());
               TranslateProfile profile = null;
               if (object != null) {
                  String id = object.optString("id", "");
                  if (id.length() != 0) {
                     String name = object.optString("n", "");
                     // An unknown or missing provider name falls back to the default provider; any
                     // other missing key reads as "".
                     TranslationProvider provider = parseProvider(object.optString("p", ""));
                     String url = object.optString("u", "");
                     String model = object.optString("m", "");
                     String prompt = object.optString("t", "");
                     String region = object.optString("r", "");
                     profile = new TranslateProfile(id, name, provider, url, model, prompt, region);
                  }
               }

               if (profile != null) {
                  list.add(profile);
               }
            }
         } catch (Throwable e) {
            // Any parse error discards the partial list and leaves the EmptyListConstant.g default.
            result = new Failure(e);
         }

         if (!(result instanceof Failure)) {
            models = (List) result;
         }
      }

      return models;
   }

   /**
    * id and provider are always written. Other fields are written only when non-empty, and
    * parseModels reads a missing key back as "", so a profile with an empty url round-trips
    * unchanged. Every field must be non-null because length() is called on each. JSON errors are
    * rethrown unchecked.
    */
   public static String serializeModels(ArrayList models) {
      try {
         JSONArray array = new JSONArray();
         int size = models.size();
         int i = 0;
         while (i < size) {
            TranslateProfile profile = (TranslateProfile) models.get(i);
            i++;
            String region = profile.region;
            String prompt = profile.prompt;
            String model = profile.model;
            String url = profile.url;
            JSONObject object = new JSONObject();
            object.put("id", profile.id);
            String name = profile.name;
            if (name.length() > 0) {
               object.put("n", name);
            }

            object.put("p", profile.provider.displayName);
            if (url.length() > 0) {
               object.put("u", url);
            }

            if (model.length() > 0) {
               object.put("m", model);
            }

            if (prompt.length() > 0) {
               object.put("t", prompt);
            }

            if (region.length() > 0) {
               object.put("r", region);
            }

            array.put(object);
         }

         String json = array.toString();
         json.getClass();
         return json;
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public static boolean isPlainHttpUrl(Channel2 ch) {
      ch.getClass();
      String url = ch.url;
      url.getClass();
      if (StringUtils2.startsWith(url, "http", true)) {
         String withoutFragment = StringUtils.substringBefore(url, '#', url);
         if (!StreamRules.manifestPattern.matches(StringUtils.substringBefore(withoutFragment, '?', withoutFragment)) && ch.drm.length() == 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * DRM takes priority over the URL scheme. The URL is lowercased first, so the prefix checks are
    * case-insensitive. rtmp and rtsp are named directly, http is labelled DASH, and any other
    * scheme gets a localized label.
    */
   public static String unsupportedMessage(Channel2 ch) {
      if (ch.drm.length() > 0) {
         return Localizer.format("ExoPlayer 不支持 {0}，使用 {1}", new Object[]{"ClearKey", "RustMedia"});
      }

      String url = ch.url;
      url.getClass();
      String lower = url.toLowerCase(Locale.ROOT);
      lower.getClass();
      return Localizer.format("ExoPlayer 不支持 {0}，使用 {1}",
            new Object[]{StringUtils2.startsWith(lower, "rtmp", false) ? "RTMP"
            : StringUtils2.startsWith(lower, "rtsp", false) ? "RTSP"
            : StringUtils2.startsWith(lower, "http", false) ? "DASH" : Localizer.format("组播", new Object[0]), "RustMedia"});
   }

   /**
    * Linear scan by exact displayName, the same value serializeModels writes under "p". A null or
    * unmatched name returns defaultProvider.
    */
   public static TranslationProvider parseProvider(String provider) {
      TranslationProvider[] providers = TranslationProvider.values();
      int count = providers.length;
      TranslationProvider found = null;

      for(int i = 0; i < count; ++i) {
         TranslationProvider candidate = providers[i];
         if (candidate.displayName.equals(provider)) {
            found = candidate;
            break;
         }
      }

      if (found == null) {
         found = TranslationProvider.defaultProvider;
      }

      return found;
   }

   /**
    * Host of the chat-completions URL derived from baseUrl, lowercased with the US locale. The
    * result is null when no endpoint is derived, when URI parsing throws, or when the host is
    * missing or empty.
    */
   public static String extractHost(String baseUrl) {
      baseUrl.getClass();
      String endpoint = LanguageUtils.toChatCompletionsUrl(baseUrl);
      String host = null;
      if (endpoint != null) {
         Object result;
         try {
            result = new URI(endpoint).getHost();
         } catch (Throwable e) {
            result = new Failure(e);
         }

         String rawHost = (String) (result instanceof Failure ? null : result);
         if (rawHost != null) {
            String lower = rawHost.toLowerCase(Locale.US);
            lower.getClass();
            if (lower.length() > 0) {
               host = lower;
            }
         }
      }

      return host;
   }

   public static boolean isDifferentHost(String baseUrl, String apiUrl) {
      baseUrl.getClass();
      apiUrl.getClass();
      if (!UiUtils.isPublicHost(apiUrl)) {
         String apiHost = extractHost(apiUrl);
         if (apiHost != null) {
            if (UiUtils.isPublicHost(baseUrl)) {
               return true;
            }

            return !StringUtils3.areEqual(extractHost(baseUrl), apiHost);
         }
      }

      return false;
   }

   /**
    * The result is true at once when params equals the provider's display name or paramsLabel
    * accepts the provider. Otherwise it is true only if some model in knownModels maps through
    * htmlLabel to non-empty text; an empty list gives false.
    */
   public static final boolean hasMatchingItem(
      String params,
      ValueMapper paramsLabel,
      ValueMapper htmlLabel,
      TranslationProvider provider,
      List knownModels
   ) {
      if (!StringUtils3.areEqual(params, provider.displayName) && !(Boolean)paramsLabel.transform(provider)) {
         if (!knownModels.isEmpty()) {
            Iterator iterator = knownModels.iterator();
            while (iterator.hasNext()) {
               CharSequence label = (CharSequence)htmlLabel.transform((String)iterator.next());
               if (label != null && label.length() != 0) {
                  return true;
               }
            }
         }

         return false;
      }

      return true;
   }

   /**
    * The scheme is the text before the first ':', lowercased, and a scheme outside streamProtocols
    * yields null. The ExoMediaPlayer path needs an http-type scheme, the channel name "exo" and a
    * plain HTTP URL without DRM. Every other case uses VideoDecoder, and both paths apply the same
    * request options.
    */
   public static PlaybackCallback buildSource(Context ctx, Channel2 ch, boolean audioOnly, long startPositionMs) {
      ch.getClass();
      String scheme = StringUtils.substringBefore(ch.url, ':', "").toLowerCase(Locale.ROOT);
      scheme.getClass();
      if (!StreamRules.streamProtocols.contains(scheme)) {
         return null;
      }

      PlaybackCallback source;
      if (StringUtils2.startsWith(scheme, "http", false)) {
         if (ChannelStore.getChannelName(ch).equals("exo") && isPlainHttpUrl(ch)) {
            source = new ExoMediaPlayer(ch, ctx, audioOnly, startPositionMs, 16);
            applyRequestOptions(source, ch);
            return source;
         }
      }

      source = new VideoDecoder(ch, ctx, audioOnly, startPositionMs, 16);
      applyRequestOptions(source, ch);
      return source;
   }

   /**
    * This implementation has no start time, so callers get NoSuchElementException, as they do from
    * getEndTimeUs.
    */
   @Override
   public long getStartTimeUs() {
      throw new NoSuchElementException();
   }

   @Override
   public SeekableSource createSeekPoints() {
      // Reports the content as unseekable, using the same sentinel duration that TimeRange's
      // no-argument constructor uses.
      return new UnseekableTable(-9223372036854775807L);
   }

   @Override
   public boolean accepts(Format format) {
      // No format is accepted, which fits create below throwing for every format.
      return false;
   }

   @Override
   public void onStop() {
   }

   @Override
   public long readPosition(ExtractorInput2 input) {
      return -1L;
   }

   /**
    * Each stage runs in its own trace section. On an IOException or RuntimeException after
    * creation, the codec is released before rethrowing, so a failed configure or start does not
    * keep a codec instance alive.
    */
   @Override
   public CodecAdapter createCodec(CodecConfig binder) throws IOException {
      MediaCodec codec = null;
      try {
         codec = createMediaCodec(binder);
         Trace.beginSection("configureCodec");
         Surface surface = (Surface) binder.surface;
         // Without an output surface, request a detached surface where the codec and platform allow it.
         int flags = surface == null && ((CodecInfo) binder.codecInfo).detachedSurface && Build.VERSION.SDK_INT >= 35 ? 8 : 0;
         codec.configure((MediaFormat) binder.format, surface, (MediaCrypto) binder.crypto, flags);
         Trace.endSection();
         Trace.beginSection("startCodec");
         codec.start();
         Trace.endSection();
         return new SyncCodecAdapter(codec, binder.host);
      } catch (IOException | RuntimeException e) {
         if (codec != null) {
            codec.release();
         }

         throw e;
      }
   }

   @Override
   public long getEndTimeUs() {
      throw new NoSuchElementException();
   }

   @Override
   public SubtitleParser create(Format format) {
      // Because accepts returns false for every format, callers that check accepts first never
      // reach this method.
      throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
   }

   @Override
   public void seek(long position) {
   }

   @Override
   public boolean next() {
      return false;
   }

   @Override
   public TrackSink createTrack(int id, int type) {
      // Each call returns a new sink that drops the samples it is given.
      return new DiscardingTrackSink();
   }

   @Override
   public void onTimelineChanged(SeekableSource table) {
   }

   @Override
   public void onComplete() {
      switch (this.mode) {
         case 3:
            break;
         default:
            Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
            break;
      }
   }

   /**
    * Maps each code to its result name; unknown codes, including 9, log an empty message. Codes 6,
    * 7 and 8 are logged as errors with data cast to Throwable, so data must be a Throwable or
    * null. For example, code 7 calls Log.e with "RESULT_IO_EXCEPTION".
    */
   @Override
   public void onResult(int code, Object data) {
      switch (this.mode) {
         case 3:
            break;
         default:
            String message;
            switch (code) {
               case 1:
                  message = "RESULT_INSTALL_SUCCESS";
                  break;
               case 2:
                  message = "RESULT_ALREADY_INSTALLED";
                  break;
               case 3:
                  message = "RESULT_UNSUPPORTED_ART_VERSION";
                  break;
               case 4:
                  message = "RESULT_NOT_WRITABLE";
                  break;
               case 5:
                  message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                  break;
               case 6:
                  message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                  break;
               case 7:
                  message = "RESULT_IO_EXCEPTION";
                  break;
               case 8:
                  message = "RESULT_PARSE_EXCEPTION";
                  break;
               case 10:
                  message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                  break;
               case 11:
                  message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                  break;
               default:
                  message = "";
                  break;
            }

            if (code != 6 && code != 7 && code != 8) {
               Log.d("ProfileInstaller", message);
               break;
            }

            Log.e("ProfileInstaller", message, (Throwable) data);
            break;
      }
   }

   @Override
   public int rank(Format format) {
      return 1;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}

/*
 * Builds one Stalker profile in fixed stages: a handshake, downloads of account, live TV and VOD
 * data into temporary cache files, a native merge into a dest file, and a checksum comparison.
 * Every stage after the handshake takes its URL suffixes from the JSON returned by
 * Native.fetchJsonQuad. Account, genre and VOD category downloads that fail are tolerated and sent
 * to the native step as empty paths. Temporary files are gathered in a local cleanup list and
 * deleted after the build whatever its outcome, and the dest file is kept outside that list. The
 * thread priority is lowered for the run and restored before the result is logged and posted.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a Stalker profile. It downloads the portal data into temporary cache files and passes
 * their paths to Native.parseJsonPayload, which writes a dest file. The dest file's CRC32 is
 * compared with the cached one. A result, or a Failure, is always posted to the main thread.
 */
public final class ProfileBuildTask implements Runnable {
   /**
    * Used for the handshake, the native calls, the args JSON and the channel task, while the store
    * is keyed by portal.address instead.
    */
   public final String address;
   public final SourceOverride session;
   public final Profile portal;
   public final ProfileStore profileStore;
   /**
    * May be null; its time field is compared with the CRC32 of the new dest file to detect
    * unchanged content.
    */
   public final TimedEntry cachedChecksum;
   /**
    * Receives the BuildResult or Failure through a CallbackTask posted to the main handler.
    */
   public final Callback callback;

   public ProfileBuildTask(String address, SourceOverride session, Profile portal, ProfileStore profileStore, TimedEntry cachedChecksum, Callback callback) {
      this.address = address;
      this.session = session;
      this.portal = portal;
      this.profileStore = profileStore;
      this.cachedChecksum = cachedChecksum;
      this.callback = callback;
   }

   @Override
   public void run() {
      String address = this.address;
      SourceOverride session = this.session;
      Profile portal = this.portal;
      ProfileStore profileStore = this.profileStore;
      // Start time for the duration shown in the verbose log.
      long elapsed = SystemClock.elapsedRealtime();
      // Collects the cache files passed to createCacheFile; they are deleted after the build on
      // success or failure, so the dest file is deliberately not created through it.
      ArrayList cleanup = new ArrayList();
      // the static reads below make sure the helper classes are initialized
      ChannelStore channelStore = ChannelStore.INSTANCE;
      // Saves the current priority before dropping to 10; the exit paths below restore this saved
      // value.
      int priority = android.os.Process.getThreadPriority(android.os.Process.myTid());
      android.os.Process.setThreadPriority(10);

      try {
         Object sessionLock = StalkerRequests.sessionLock;
      } catch (Throwable e) {
         android.os.Process.setThreadPriority(priority);
         throw e;
      }

      Object result;
      try {
         AtomicBoolean cancelFlag = new AtomicBoolean(false);
         JSONObject stalkerJson = ChannelStore.loadStalkerJson(portal.address);
         String savedEndpoint;
         // When stored JSON exists, optString yields an empty string for a missing key, and absent
         // JSON is also turned into an empty string for the handshake.
         if (stalkerJson != null) {
            savedEndpoint = stalkerJson.optString("endpoint");
         } else {
            savedEndpoint = null;
         }

         // The pair's first value is the session used for every later request, and its second is
         // the profile text written to the prof file.
         ObjectPair handshakeResponse = StalkerRequests.handshake(address, session, savedEndpoint == null ? "" : savedEndpoint, cancelFlag, 10000, 30000, null);
         HttpResponse stalkerSession = (HttpResponse)handshakeResponse.first;
         String endpoint = stalkerSession.baseUrl;
         SynchronizedLazy pool = Native.pool;
         // The payload supplies the headers plus the URL suffixes appended to the endpoint below,
         // along with optional tv and vod switches that default to true.
         JSONObject payloadJson = Native.fetchJsonQuad(address, endpoint, stalkerSession.token, stalkerSession.settings);
         JSONObject headersJson = payloadJson.getJSONObject("headers");
         ArrayList cookies = StalkerRequests.buildHeaders(headersJson, session, stalkerSession.cookies);
         File profileFile = StalkerRequests.createCacheFile("prof", cleanup);
         FileIo.writeText(profileFile, (String)handshakeResponse.second);

         Object accountResult;
         try {
            // Account data is optional: if the fetch or the write throws, the file result is
            // replaced by a Failure and the account path is sent empty.
            byte[] accountBytes = (byte[])StalkerRequests.fetchBytes(endpoint + payloadJson.getString("account_info"), cookies, cancelFlag, 10000, 10000,
                    524288, null).first;
            File accountFile = StalkerRequests.createCacheFile("acc", cleanup);
            accountResult = accountFile;
            FileIo.writeBytes(accountFile, accountBytes);
         } catch (Throwable e) {
            accountResult = new Failure(e);
         }

         File accountFileSaved = (File)(accountResult instanceof Failure ? null : accountResult);
         boolean tvEnabled = payloadJson.optBoolean("tv", true);
         boolean vodEnabled = payloadJson.optBoolean("vod", true);

         File itvGenresFile;
         File itvChannelsFile;
         if (!tvEnabled) {
            itvGenresFile = null;
            itvChannelsFile = null;
         } else {
            Object genresResult;
            try {
               File genresFile = StalkerRequests.createCacheFile("ig", cleanup);
               genresResult = genresFile;
               // genresResult is set before the download, but a throwing download replaces it with
               // a Failure, so a partial file's path is dropped while the file stays in cleanup.
               StalkerRequests.downloadToFile(stalkerSession.baseUrl + payloadJson.getString("itv_genres"), cookies, genresFile, cancelFlag, 16777216);
            } catch (Throwable e) {
               genresResult = new Failure(e);
            }

            itvGenresFile = (File)(genresResult instanceof Failure ? null : genresResult);
            // Unlike genres, the channel file is required: errors from creating it or from the
            // paged fallback escape to the outer catch and fail the whole build.
            itvChannelsFile = StalkerRequests.createCacheFile("ic", cleanup);

            Object inspected;
            try {
               StalkerRequests.downloadToFile(stalkerSession.baseUrl + payloadJson.getString("itv_all"), cookies, itvChannelsFile, cancelFlag, 134217728);
               pool = Native.pool;
               String path = itvChannelsFile.getPath();
               // The native inspect_itv check decides whether the full download is usable; a
               // thrown error and a false ok both trigger the paged fallback.
               inspected = Native.fetchJsonSigned("inspect_itv", path, "").optBoolean("ok");
            } catch (Throwable e) {
               inspected = new Failure(e);
            }

            if (!(Boolean)(inspected instanceof Failure ? Boolean.FALSE : inspected)) {
               // the full channel list is unusable, load it page by page instead
               itvChannelsFile.delete();
               StalkerRequests.downloadPages(stalkerSession.baseUrl + payloadJson.getString("itv_page"), cookies, itvChannelsFile, cancelFlag, 200);
            }
         }

         File vodCatsFile;
         File vodItemsFile;
         if (!vodEnabled) {
            vodCatsFile = null;
            vodItemsFile = null;
         } else {
            // Starts from the default category list and keeps it unless the native parse returns
            // an ids array; an array of only blank ids leaves no categories, which disables the
            // per-category fallback.
            List categoryIds = VodDefaults.categoryIds;
            Object vodCatsResult;
            try {
               String vodCatsUrl = stalkerSession.baseUrl + payloadJson.getString("vod_cats");
               byte[] vodCatsBytes = (byte[])StalkerRequests.fetchBytes(vodCatsUrl, cookies, cancelFlag, 10000, 30000, 16777216, null).first;
               File catsFile = StalkerRequests.createCacheFile("vc", cleanup);
               FileIo.writeBytes(catsFile, vodCatsBytes);
               pool = Native.pool;
               Charset charset = Charsets.UTF_8;
               JSONArray ids = Native.fetchJsonSigned("vod_cats", new String(vodCatsBytes, charset), "").optJSONArray("ids");
               if (ids != null) {
                  int length = ids.length();
                  ArrayList allIds = new ArrayList(length);
                  for(int index = 0; index < length; index++) {
                     allIds.add(ids.optString(index));
                  }

                  ArrayList nonEmptyIds = new ArrayList();
                  for(Object id : allIds) {
                     // Blank ids are dropped so that no request is built with an empty category.
                     if (((String)id).length() > 0) {
                        nonEmptyIds.add(id);
                     }
                  }

                  categoryIds = nonEmptyIds;
               }

               // The cats file counts only if parsing also succeeds; a parse error drops its path
               // even though the bytes were already written.
               vodCatsResult = catsFile;
            } catch (Throwable e) {
               vodCatsResult = new Failure(e);
            }

            vodCatsFile = (File)(vodCatsResult instanceof Failure ? null : vodCatsResult);
            vodItemsFile = StalkerRequests.createCacheFile("vi", cleanup);
            // The per-category fallback runs only when the paged listing reports 0 and at least
            // one category is known.
            if (StalkerRequests.downloadPages(stalkerSession.baseUrl + payloadJson.getString("vod_page"), cookies, vodItemsFile, cancelFlag, 60) == 0
                    && !categoryIds.isEmpty()) {
               // the plain listing came back empty, so fetch items per category
               String catPageUrl = stalkerSession.baseUrl + payloadJson.getString("vod_cat_page");
               // Opened in append mode so that category pages follow whatever the paged listing
               // left in the file.
               FileOutputStream fileOutput = new FileOutputStream(vodItemsFile, true);
               BufferedOutputStream output = new BufferedOutputStream(fileOutput, 32768);

               try {
                  Iterator iterator = categoryIds.iterator();
                  // Shared budget of 60 with at most 8 per category: if every call reports 8 in
                  // top, seven categories use 56, the eighth gets min(4, 8) = 4, and the loop
                  // stops before the ninth.
                  int remaining = 60;
                  while(iterator.hasNext()) {
                     String categoryId = (String)iterator.next();
                     if (remaining <= 0 || cancelFlag.get()) {
                        break;
                     }

                     // URLEncoder turns spaces into plus signs, which are rewritten as %20, and a
                     // literal plus is already encoded as %2B; for example, Kids Movies becomes
                     // Kids%20Movies.
                     String encoded = URLEncoder.encode(categoryId, "UTF-8");
                     remaining -= StalkerRequests.fetchPages(catPageUrl + StringUtils2.replace(encoded, "+", "%20") + "&p=", cookies, output, cancelFlag,
                             Math.min(remaining, 8)).top;
                  }

                  output.flush();
               } catch (Throwable e) {
                  // On failure the stream is closed with the original error kept, then the error
                  // is rethrown to fail the build.
                  MediaUtil.closeSuppressed(output, e);
                  throw e;
               }

               output.close();
            }

            // A missing or empty items file is sent as an empty path.
            if (!(vodItemsFile.exists() && vodItemsFile.length() > 0L)) {
               vodItemsFile = null;
            }
         }

         App app = App.instance;
         // Named with a random UUID in the cache dir and not in cleanup, so it outlives this run
         // unless it is deleted below.
         File destFile = new File(MediaUtil.appContext().getCacheDir(), "dl-" + UUID.randomUUID());
         JSONObject argsJson = new JSONObject().put("address", address).put("endpoint", stalkerSession.baseUrl)
                 .put("profile", profileFile.getPath());
         String accountPath = accountFileSaved != null ? accountFileSaved.getPath() : null;
         // Each optional input without a file is passed as an empty string rather than left out.
         argsJson = argsJson.put("account", accountPath == null ? "" : accountPath);
         String genresPath = itvGenresFile != null ? itvGenresFile.getPath() : null;
         argsJson = argsJson.put("itv_genres", genresPath == null ? "" : genresPath);
         String channelsPath = itvChannelsFile != null ? itvChannelsFile.getPath() : null;
         argsJson = argsJson.put("itv_channels", channelsPath == null ? "" : channelsPath);
         String vodCatsPath = vodCatsFile != null ? vodCatsFile.getPath() : null;
         argsJson = argsJson.put("vod_cats", vodCatsPath == null ? "" : vodCatsPath);
         String vodItemsPath = vodItemsFile != null ? vodItemsFile.getPath() : null;
         argsJson = argsJson.put("vod_items", vodItemsPath == null ? "" : vodItemsPath).put("dest", destFile.getPath());

         JSONObject resultJson;
         try {
            pool = Native.pool;
            String args = argsJson.toString();
            resultJson = Native.parseJsonPayload(args);
         } catch (Throwable e) {
            // A native failure removes the dest file and is rethrown as an IOException, which the
            // outer catch turns into a Failure.
            destFile.delete();
            throw new IOException(e.getMessage(), e);
         }

         // The parsed result is stored before the checksum step, so it is kept even when the dest
         // content turns out unchanged.
         profileStore.save(portal.address, resultJson);
         int max = resultJson.optInt("max", 0);
         // max defaults to 0 when the native result lacks it.
         App.mainHandler.post(new ChannelTaskRunnable(address, max, 7));
         CRC32 checksum = new CRC32();
         FileInputStream input = new FileInputStream(destFile);

         try {
            // Computes the CRC32 over the whole dest file in 64 KiB reads.
            byte[] buffer = new byte[65536];
            while(true) {
               int read = input.read(buffer);
               if (read < 0) {
                  break;
               }

               checksum.update(buffer, 0, read);
            }
         } catch (Throwable e) {
            MediaUtil.closeSuppressed(input, e);
            throw e;
         }

         input.close();
         long value = checksum.getValue();
         // The new checksum goes into the entry's first field, the same field read as time from
         // cachedChecksum.
         TimedEntry entry = new TimedEntry(value, "", "");
         TimedEntry cachedChecksum = this.cachedChecksum;
         // For example, if both values are the same CRC32, the file is deleted and the result
         // carries only the new entry.
         if (cachedChecksum != null && value == cachedChecksum.time) {
            // same content as the cached build, nothing new to hand over
            destFile.delete();
            result = new BuildResult((File)null, entry);
         } else {
            result = new BuildResult(destFile, entry);
         }
      } catch (Throwable e) {
         result = new Failure(e);
      }

      try {
         // If this loop throws, the priority is restored and the error propagates, so no callback
         // is posted.
         for(Object file : cleanup) {
            ((File)file).delete();
         }
      } catch (Throwable e) {
         android.os.Process.setThreadPriority(priority);
         throw e;
      }

      android.os.Process.setThreadPriority(priority);
      if (DebugLog.verboseEnabled) {
         long took = SystemClock.elapsedRealtime() - elapsed;
         // A null error means result is a BuildResult, and a null file in it marks unchanged
         // content.
         Throwable error = ResultUtils.exceptionOrNull(result);
         String msg;
         if (error == null) {
            File file = ((BuildResult)result).file;
            msg = file != null ? file.length() + " 字节" : "没变";
         } else {
            msg = StringConcat.plus("失败 ", error.getMessage());
         }

         DebugLog.log("Stalker 合成 " + took + " ms：" + msg);
      }

      Handler handler = App.mainHandler;
      Callback callback = this.callback;
      // The callback gets the BuildResult or the Failure on the main handler, tagged with the
      // request address.
      handler.post(new CallbackTask(result, callback, address, 2));
   }
}

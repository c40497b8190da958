/*
 * Runs one of many unrelated jobs, picked by an integer kind fixed at construction, against a
 * single target object that the chosen branch casts to the type it expects. The jobs run on
 * whatever thread executes this Runnable. Several hand results back by posting another task to the
 * app's main handler. The larger branches are: downloading, checking and installing a speech model
 * archive; building and uploading a compressed crash report; looking up, revalidating and fetching
 * cached logo images; and accepting clients for a local stream proxy. Any Throwable, checked or
 * not, leaves run unchanged through the generic rethrow helper.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.SendToTvActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
  /**
   * Selects the switch branch in run; any value without its own case falls through to the
   * dialog-dismiss default.
   */
  public final int kind;
  /**
   * The object the selected branch works on; if its runtime type does not match what that branch
   * casts to, run throws ClassCastException.
   */
  public final Object target;

  /**
   * Fixes the kind at 14 and keeps the components object as the target, which the kind-14 branch
   * reads its analytics collector from.
   */
  public TaskRunnable(PlayerComponents components, int marker) {
    this.kind = 14;
    this.target = components;
  }

  /**
   * General form: the caller supplies both the kind and a target of the matching type.
   */
  public TaskRunnable(int r1, Object r2) {
    this.kind = r1;
    this.target = r2;
  }

  /**
   * Fixes the kind at 15 with the pending message as the target; the message alone carries
   * everything the kind-15 branch needs.
   */
  public TaskRunnable(PlayerComponents components, PendingMessage message) {
    this.kind = 15;
    this.target = message;
  }

  @Override
  public final void run() {
    // One outer try lets every branch, including those that declare checked exceptions, hand
    // failures to the rethrow helper below.
    try {
      switch (this.kind) {
       case 0: {
         Downloader downloader = (Downloader) this.target;
         // Priority 10 is the platform's background thread priority, so the long download does not
         // compete with the UI thread.
         android.os.Process.setThreadPriority(10);
         final File asrRoot = new File(downloader.context.getNoBackupFilesDir(), "asr");
         asrRoot.mkdirs();
         // The archive is written to a .tmp file and unpacked into a .stage directory beside the
         // final model directory, so a half-finished install never sits at the final path.
         final File part = new File(asrRoot, downloader.store.id.concat(".tar.gz.tmp"));
         final File stage = new File(asrRoot, downloader.store.id.concat(".stage"));
         final File modelDir = new File(new File(downloader.context.getNoBackupFilesDir(), "asr"), downloader.store.id);
         try {
             // Leftovers from an earlier interrupted attempt are removed first, so the hash and
             // extraction below only ever see this run's bytes.
             if (part.exists()) {
                 part.delete();
             }
             if (stage.exists()) {
                 FileIo.deleteRecursively(stage);
             }
             URLConnection openConnection = new URL(downloader.store.url).openConnection();
             HttpURLConnection connection = (HttpURLConnection) openConnection;
             connection.setConnectTimeout(10000);
             connection.setReadTimeout(20000);
             connection.setInstanceFollowRedirects(true);
             connection.setRequestProperty("User-Agent", HeaderRules.getCachedText());
             downloader.connection = connection;
             int code = connection.getResponseCode();
             // Only 2xx responses go on; any other code is reported with the number in the message
             // and the branch ends before anything is written.
             if (200 > code || code >= 300) {
                 downloader.options.onError(Localizer.format("语音模型下载失败（{0}）", new Object[]{code}));
                 return;
             }
             String field = connection.getHeaderField("Content-Length");
             Long length = field != null ? NumberParser.toLongOrNull(field, 10) : null;
             long contentLength = length != null ? length.longValue() : -1L;
             // When the server omits Content-Length or sends a non-positive one, the store's
             // expected size stands in as the progress total.
             long total2 = contentLength > 0L ? contentLength : downloader.store.expectedBytes;
             // 272629760 bytes is 260 MiB; a declared size above that is rejected before any body
             // is read.
             if (contentLength > 272629760L) {
                 downloader.options.onError(Localizer.format("语音模型文件异常", new Object[0]));
                 return;
             }
             MessageDigest digest = MessageDigest.getInstance("SHA-256");
             byte[] buffer = new byte[32768];
             InputStream input = new BufferedInputStream(connection.getInputStream(), 32768);
             // Set when the running byte count passes the limit, so that after the streams are
             // closed the branch returns without reporting a second error.
             boolean tooLarge = false;
             try {
                 FileOutputStream output = new FileOutputStream(part);
                 try {
                     long total = 0L;
                     long reported = -1L;
                     // The cancel flag is checked before each read, so cancelling stops the copy
                     // within one 32 KiB buffer; the partial file is then removed in the finally
                     // block.
                     while (!downloader.cancelled.get()) {
                         int read = input.read(buffer);
                         if (read < 0) {
                             break;
                         }
                         total += read;
                         // The limit is checked again on the actual bytes received, because a
                         // server can send more than it declared or declare nothing at all.
                         if (total > 272629760L) {
                             downloader.options.onError(Localizer.format("语音模型文件异常", new Object[0]));
                             tooLarge = true;
                             break;
                         }
                         digest.update(buffer, 0, read);
                         output.write(buffer, 0, read);
                         // Progress is reported once per 256 KiB.
                         long index = total / 262144L;
                         // The first read always reports because reported starts at -1; after that
                         // a report fires each time total crosses a multiple of 262144, for
                         // example at 262144 and 524288. Passing max(total, total2) keeps the
                         // reported total from being smaller than the bytes already received.
                         if (index != reported) {
                             downloader.options.onProgress(total, Math.max(total, total2));
                             reported = index;
                         }
                     }
                 } catch (Throwable readException) {
                     MediaUtil.closeSuppressed(output, readException);
                     throw readException;
                 }
                 output.close();
             } catch (Throwable streamException) {
                 MediaUtil.closeSuppressed(input, streamException);
                 throw streamException;
             }
             input.close();
             // A cancelled or oversized download stops here, after both streams are closed,
             // without hashing or unpacking.
             if (tooLarge || downloader.cancelled.get()) {
                 return;
             }
             byte[] digestBytes = digest.digest();

             // Builds the lowercase hex form of the SHA-256 digest, two characters per byte (a
             // byte of -1 formats as "ff"), so 32 bytes give 64 characters.
             StringBuilder sb = new StringBuilder();
             sb.append((CharSequence) "");
             int count = 0;
             int i4 = digestBytes.length;

             for (int i5 = 0; i5 < i4; i5++) {
                 Byte b2 = Byte.valueOf(digestBytes[i5]);
                 ++count;

                 if (count > 1) {
                     sb.append((CharSequence) "");
                 }

                 sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{b2}, 1)));
             }

             sb.append((CharSequence) "");
             String match = sb.toString();

             // An expected hash that is not exactly 64 characters is treated as a mismatch;
             // otherwise the comparison ignores case.
             if (downloader.store.sha256.length() != 64 || !match.equalsIgnoreCase(downloader.store.sha256)) {
                 downloader.options.onError(Localizer.format("语音模型校验失败", new Object[0]));
                 return;
             }
             stage.mkdirs();
             FileInputStream inputFile = new FileInputStream(part);
             try {
                 GZIPInputStream fileInput = new GZIPInputStream(new BufferedInputStream(inputFile, 32768));
                 try {
                     // Unpacks the gzip tar into the stage directory; it receives the expected
                     // file list and the cancel flag.
                     StreamCopier.extractTar(fileInput, stage, downloader.store.files, downloader.cancelled);
                 } catch (Throwable extractError) {
                     MediaUtil.closeSuppressed(fileInput, extractError);
                     throw extractError;
                 }
                 fileInput.close();
             } catch (Throwable fileError) {
                 MediaUtil.closeSuppressed(inputFile, fileError);
                 throw fileError;
             }
             inputFile.close();
             if (downloader.cancelled.get()) {
                 return;
             }
             // With an empty expected list this check is skipped; otherwise each listed file must
             // exist as a regular file with at least one byte.
             List<String> listOfFiles = downloader.store.files;
             if (!listOfFiles.isEmpty()) {
                 for (String file : listOfFiles) {
                     File ify = new File(stage, file);
                     if (!(ify.isFile() && ify.length() > 0L)) {
                         downloader.options.onError(Localizer.format("语音模型内容不完整", new Object[0]));
                         return;
                     }
                 }
             }
             // The .ready marker is written inside the stage directory before the rename, so it
             // moves into place together with the model files.
             FileIo.writeText(new File(stage, ".ready"), "ok\n");
             if (modelDir.exists()) {
                 FileIo.deleteRecursively(modelDir);
             }

             // The old model directory is deleted first because renameTo will not replace an
             // existing directory; if the rename still fails, an error is reported and the stage
             // is removed in finally.
             if (!stage.renameTo(modelDir)) {
                 downloader.options.onError(Localizer.format("语音模型保存失败", new Object[0]));
                 return;
             }
             StreamCopier.pruneDirectory(asrRoot);
             downloader.options.onComplete(modelDir);
         } catch (Exception e) {
             if (!downloader.cancelled.get()) {
                 downloader.options.onError(Localizer.format("语音模型下载失败", new Object[0]));
             }
         } finally {
             // Runs on every exit path: it disconnects the connection and deletes the temporary
             // archive and any stage directory left behind. After a successful rename the stage
             // path no longer exists, so the new model directory is untouched.
             try {
                 HttpURLConnection connection3 = downloader.connection;
                 if (connection3 != null) {
                     connection3.disconnect();
                 }
             } catch (Throwable ignored) {
             }

             if (part.exists()) {
                 part.delete();
             }

             if (stage.exists()) {
                 FileIo.deleteRecursively(stage);
             }
         }
         return;
       }
       case 1: {
         CountdownTask thisWriter = (CountdownTask) this.target;
         // The countdown and its completion are checked under the task's lock, so concurrent runs
         // each take exactly one step.
         synchronized (thisWriter.lock) {
             if (thisWriter.cancelled) {
                 return;
             }
             long decrement = thisWriter.remaining - 1;
             thisWriter.remaining = decrement;
             // Reaching exactly zero completes the task. A run after completion drives the count
             // negative, and that run records an IllegalStateException as the failure instead; the
             // nested lock is reentrant, so it does not block.
             if (decrement <= 0) {
                 if (decrement < 0) {
                     IllegalStateException ex = new IllegalStateException();
                     synchronized (thisWriter.lock) {
                         thisWriter.failure = ex;
                     }
                     return;
                 }
                 thisWriter.complete();
                 return;
             }
             return;
         }
       }
       case 2: {
         AudioPlayer audioPlayer = (AudioPlayer) this.target;
         ((Context) audioPlayer.context).unregisterReceiver((AudioNoisyReceiver) audioPlayer.receiver);
         return;
       }
       case 3: {
         AudioNoisyReceiver audioNoisyReceiver = (AudioNoisyReceiver) this.target;
         // The player's play-when-ready change is made only while the owner still shows the
         // receiver as registered.
         if (audioNoisyReceiver.owner.registered) {
             audioNoisyReceiver.source.player.updatePlayWhenReady(3, false);
             return;
         }
         return;
       }
       case 4:
         ((ListenerSet) this.target).sendEvent(-1, new BundleConverter(4));
         return;
       case 5: {
         Runnable runnable = (Runnable) this.target;
         // Lowers the current thread to background priority before running the wrapped task on it.
         android.os.Process.setThreadPriority(10);
         runnable.run();
         return;
       }
       case 6: {
         Throwable context = (Throwable) this.target;
         try {
             Context appContext = MediaUtil.getAppContext();
             String androidId = Settings.Secure.getString(appContext.getContentResolver(), "android_id");
             // A missing ANDROID_ID becomes the literal "unknown", so every such device hashes to
             // the same identifier.
             if (androidId == null) {
                 androidId = "unknown";
             }
             // The MD5 of the UTF-8 ANDROID_ID, as 32 lowercase hex characters, is sent with the
             // upload as the device key instead of the raw ID.
             MessageDigest md5 = MessageDigest.getInstance("MD5");
             Charset charset = Charsets.UTF_8;
             byte[] md5Bytes = androidId.getBytes(charset);
             byte[] digestBytes = md5.digest(md5Bytes);

             StringBuilder md5String = new StringBuilder();
             md5String.append((CharSequence) "");
             int i5 = 0;
             int i6 = digestBytes.length;

             for (int i7 = 0; i7 < i6; i7++) {
                 Byte b2 = Byte.valueOf(digestBytes[i7]);
                 i5++;

                 if (i5 > 1) {
                     md5String.append((CharSequence) "");
                 }

                 md5String.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{b2}, 1)));
             }

             md5String.append((CharSequence) "");
             String md5Hash = md5String.toString();

             // The report text goes through a buffered writer into a gzip stream backed by memory;
             // closing the writer at the end finishes the gzip data before the bytes are taken.
             ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
             GZIPOutputStream gzip = new GZIPOutputStream(byteOut);
             OutputStreamWriter out = new OutputStreamWriter(gzip, charset);

             BufferedWriter writer = new BufferedWriter(out, 8192);

             try {
                 writer.write("内核加载失败（自动上传）\n");
                 writer.write("App：1.4.6（484783，release）\n");
                 StringBuilder deviceInfo = new StringBuilder();
                 deviceInfo.append("设备：").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("（").append(Build.DEVICE).append(" / ").append(Build.HARDWARE).append("）").append(Build.DISPLAY).append("\n");
                 writer.write(deviceInfo.toString());
                 String osVersion = Build.VERSION.RELEASE;
                 int sdkInt = Build.VERSION.SDK_INT;
                 String[] supportedAbis = Build.SUPPORTED_ABIS;
                 StringBuilder abiString = new StringBuilder();
                 abiString.append("系统：Android ").append(osVersion).append("（API ").append(sdkInt).append("）").append(ArrayUtils.joinToString(supportedAbis, ",", null, 62)).append("\n");
                 writer.write(abiString.toString());
                 writer.write("指纹：" + Build.FINGERPRINT + "\n");
                 StringBuilder nativeInfo = new StringBuilder();
                 nativeInfo.append("鸿蒙：");
                 Object osVersionResult;
                 try {
                     InputStream in = new ProcessBuilder("getprop", "hw_sc.build.platform.version").start().getInputStream();
                     InputStreamReader inputReader = new InputStreamReader(in, charset);
                     // Runs getprop for one system property and keeps its trimmed output; any
                     // failure is captured as a Failure and written as an empty value.
                     osVersionResult = StringUtils.trim(NetworkUtils.readAllText(new BufferedReader(inputReader, 8192))).toString();
                 } catch (Throwable e) {
                     osVersionResult = new Failure(e);
                 }
                 // Each optional probe is wrapped in its own try, so one failed lookup leaves a
                 // blank or null in its line and does not stop the report.
                 nativeInfo.append(String.valueOf(osVersionResult instanceof Failure ? "" : osVersionResult)).append("\n");
                 nativeInfo.append("安装包：").append(appContext.getApplicationInfo().sourceDir).append("\n");
                 nativeInfo.append("内核目录：").append(appContext.getApplicationInfo().nativeLibraryDir).append("\n");
                 writer.write(nativeInfo.toString());
                 StringBuilder installerInfo = new StringBuilder();
                 installerInfo.append("安装来源：");
                 Object installerResult;
                 try {
                     installerResult = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
                 } catch (Throwable ve) {
                     installerResult = new Failure(ve);
                 }
                 installerInfo.append(String.valueOf(installerResult instanceof Failure ? null : installerResult)).append("\n\n");
                 writer.write(installerInfo.toString());
                 StringWriter stack = new StringWriter();
                 PrintWriter printer = new PrintWriter(stack);

                 context.printStackTrace(printer);
                 printer.flush();
                 // The stack trace text is passed through StringUtils.take with a limit of 8192
                 // before it is written.
                 String stackText = StringUtils.take(stack.toString(), 8192);
                 writer.write(stackText);
                 writer.write("\n== status ==\n");
                 try {
                     // Each line of the process status file goes to the writer; if the file cannot
                     // be read, the section stays empty.
                     FileIo.forEachLine(new File("/proc/self/status"), new EventDispatcher2(5, writer));
                 } catch (Throwable ignored) {
                 }
                 writer.write("\n== 认主对照 ==\n");
                 Throwable throwable = null;
                 try {
                     CrashReporter.writeOwnerInfo(writer, appContext);
                 } catch (Throwable e3) {
                     throwable = e3;
                 }
                 if (throwable != null) {
                     writer.write("取不到：" + throwable + "\n");
                 }
                 writer.write("\n== maps（安装包、内核） ==\n");
                 // Failures while reading the memory maps are skipped silently.
                 try {
                     BufferedReader mapsReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/self/maps")), Charsets.UTF_8), 8192);
                     try {
                         // The maps lines pass through a filter and then at most 60 of them are
                         // written.
                         Iterator lines = Sequences.take(new FilteredIterable(ReaderUtils.lineSequence(mapsReader), true, new ValueMapper2(8)), 60).iterator();

                         while (lines.hasNext()) {
                             writer.write((String) lines.next() + "\n");
                         }
                     } catch (Throwable mapsError) {
                         MediaUtil.closeSuppressed(mapsReader, mapsError);
                         throw mapsError;
                     }
                     mapsReader.close();
                 } catch (Throwable ignored) {
                 }

                 writer.write("\n== 系统崩溃缓冲区 ==\n");

                 Throwable bufferError = null;
                 try {
                     CrashReporter.writeCrashBuffer(writer, null, null);
                 } catch (Throwable e) {
                     bufferError = e;
                 }

                 if (bufferError != null) {
                     writer.write("读不到：" + bufferError + "\n");
                 }

                 writer.write("\n== 系统日志（本进程） ==\n");
                 Diagnostics.dumpLogcat(writer, false, null, null);
             } catch (Throwable writeError) {
                 MediaUtil.closeSuppressed(writer, writeError);
                 throw writeError;
             }

             writer.close();
             String platform = DeviceUtils.isTelevision(appContext) ? "android-tv" : "android";
             byte[] reportBytes = byteOut.toByteArray();
             // The key "kernelFailSent" is set to 484783 only when the upload returns exactly
             // Boolean.TRUE; a false or null result leaves it unchanged.
             if (StringUtils3.areEqual(Diagnostics.upload("crash", md5Hash, platform, reportBytes), Boolean.TRUE)) {
                 AppPrefs.get().edit().putInt("kernelFailSent", 484783).apply();
             }
         } catch (Throwable ignored) {
         }
         return;
       }
       case 7: {
         PlayerEventCollector analytics = (PlayerEventCollector) this.target;
         analytics.dispatch(analytics.getCurrentWindow(), 1028, new NoOpConsumer(10));
         analytics.listeners.release();
         return;
       }
       case 8: {
         IdleWatchdog watchdog = (IdleWatchdog) this.target;
         // 300000 ms is five minutes; below that the watchdog is left alone.
         if (watchdog.elapsedMs >= 300000L) {
             watchdog.monitor.reset();
             watchdog.elapsedMs = 0L;
             return;
         }
         return;
       }
       case 9: {
         HandlerScheduledTask handlerScheduledTask = (HandlerScheduledTask) this.target;
         // The ready flag makes this run at most once: the session is released, the task leaves
         // its owner's pending set, and later runs do nothing.
         if (!handlerScheduledTask.ready) {
             SessionHandle session = handlerScheduledTask.session;
             if (session != null) {
                 session.release(handlerScheduledTask.listener);
             }
             handlerScheduledTask.owner.pending.remove(handlerScheduledTask);
             handlerScheduledTask.ready = true;
             return;
         }
         return;
       }
       case 10: {
         java.util.concurrent.CompletableFuture orNull = (java.util.concurrent.CompletableFuture) this.target;
         orNull.complete(null);
         return;
       }
       case 11:
         ((VideoSinkRenderer) this.target).frameRate.onSurfaceReleased();
         return;
       case 12: {
         ExoMediaPlayer exoMediaPlayer = (ExoMediaPlayer) this.target;
         Callback callback = exoMediaPlayer.listener;
         if (callback != null) {
             callback.invoke(new NamedString("ExoPlayer 不支持这个地址"));
         }
         return;
       }
       case 13: {
         SourceConfig sourceConfig = (SourceConfig) this.target;
         final SearchResult s = sourceConfig.audioSessionState;
         final Context s2 = sourceConfig.context;

         int generated = MediaUtil.getAudioManager(s2).generateAudioSessionId();
         // generateAudioSessionId returns -1 on error; that is stored as 0, and the posted task
         // receives the same value.
         Integer value = generated == -1 ? 0 : generated;
         s.sessionId = value;
         SessionIdTask task = new SessionIdTask(s, value, 0);
         HandlerMessenger handler = s.handler;
         // Skip the update once the target thread has finished.
         if (handler.handler.getLooper().getThread().isAlive()) {
             handler.post(task);
         }
         return;
       }
       case 14: {
         PlayerEventCollector analytics = ((PlayerComponents) this.target).analytics;
         analytics.dispatch(analytics.getCurrentWindow(), 1034, new NoOpConsumer(4));
         return;
       }
       case 15: {
         PendingMessage message = (PendingMessage) this.target;
         try {
             // Taking and releasing the message's monitor means delivery waits for any thread that
             // currently holds that lock.
             synchronized (message) {
             }

             try {
                 message.target.handleMessage(message.type, message.payload);
             } finally {
                 // The message is marked processed even when the handler throws, so callers
                 // waiting on it are released.
                 message.markProcessed(true);
             }
             return;
         } catch (PlayerException e) {
             StringUtils3.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
             throw new RuntimeException(e);
         }
       }
       case 16:
         ((ChannelSort) this.target).refresh();
         return;
       case 17: {
         EpgTarget request = (EpgTarget) this.target;

         // The disk trim runs at most once: only after the backoff time has passed, and
         // compareAndSet lets only the first caller through. Trim failures are ignored.
         if (SystemClock.elapsedRealtime() >= ImageCache.backoffUntil && ImageCache.initialized.compareAndSet(false, true)) {
             try {
                 ImageCache.trimDiskCache();
             } catch (Throwable ignored) {
             }
         }

         if (StringUtils2.startsWith(request.url, "local:", false)) {
             Object loaded;
             try {
                 loaded = ImageCache.loadLocal(request.url, request.size);
             } catch (Throwable th18) {
                 loaded = new Failure(th18);
             }

             // A failed local load is posted as a null bitmap, so the request always gets an
             // answer on the main thread.
             ThemedBitmap bitmap = (ThemedBitmap) ((loaded instanceof Failure) ? null : loaded);
             App.mainHandler.post(new ArgTask(request, bitmap, 16));
             return;
         }

         String key = ImageCache.hashKey(request.url);
         File file = ImageCache.getImageFile(key, request.size);
         long fetchTime = System.currentTimeMillis();
         long knownEpoch;

         synchronized (ImageCache.lock) {
             Long stored = (Long) ImageCache.keyTimes.get(request.url);
             knownEpoch = stored != null ? (long) stored : 0L;
         }

         long cutoff = ImageCache.getRevalidateCutoff();
         ObjectHolder cached = new ObjectHolder();
         LongHolder cachedTime = new LongHolder();
         cachedTime.value = fetchTime;
         if (file.exists()) {
             long modified = file.lastModified();
             // The cached file is used as-is only when it is at most 43198000 ms old (12 hours
             // minus 2 s), is at least 2 s newer than the revalidation cutoff, and is at least 2 s
             // newer than the timestamp already known for this URL. A file written 13 hours ago
             // fails the first test.
             if (modified > 0L && fetchTime - modified <= 43198000L && modified >= cutoff + 2000L && modified >= 2000L + knownEpoch) {
                 Object decoded;
                 try {
                     decoded = ImageCache.decodeBitmap(request.size, FileIo.readBytes(file));
                 } catch (Throwable e) {
                     decoded = new Failure(e);
                 }

                 cached.value = decoded instanceof Failure ? null : decoded;
                 cachedTime.value = modified;
             } else {
                 // For an older file, the metadata's check time replaces the file time when
                 // metadata exists; the file is still shown if nothing is known yet or that time
                 // is newer than the known one.
                 LogoMeta metaX = ImageCache.getEntry(key);
                 if (metaX != null) {
                     modified = metaX.checkedAt;
                 }
                 // With knownEpoch 0, meaning this URL has not been seen, any existing file is
                 // decoded. Otherwise it must be strictly newer, so a request does not get back
                 // the same image it already has.
                 if (knownEpoch == 0L || modified > knownEpoch) {
                     Object decoded;
                     try {
                         decoded = ImageCache.decodeBitmap(request.size, FileIo.readBytes(file));
                     } catch (Throwable e) {
                         decoded = new Failure(e);
                     }

                     cached.value = decoded instanceof Failure ? null : decoded;
                     cachedTime.value = modified;
                 }
             }
         }

         if (cached.value == null) {
             LogoMeta meta = ImageCache.getEntry(key);
             String url = request.url;
             int want = request.size;
             // A URL containing newlines is a list of alternatives, tried in order. For a single
             // URL the list has one entry.
             final boolean multiline = StringUtils.contains(url, '\n');
             final Iterable candidates;
             if (multiline) {
                 candidates = StringUtils.split(url, new char[]{'\n'});
             } else {
                 candidates = ListUtils2.listOf(url);
             }

             // A multi-source URL, or a key with no metadata or no recorded sizes, is fetched with
             // forceFetch set.
             final boolean forceFetch = multiline || (meta == null) || meta.sizes.isEmpty();

             Iterator candidateIterator = candidates.iterator();
             int index = 0;
             FreshResult fresh = null;

             while (candidateIterator.hasNext()) {
                 final String candidate = (String) candidateIterator.next();
                 final File missFile = ImageCache.getMissFile(candidate, key, multiline);
                 // Candidates whose miss marker is still fresh are skipped without a request. The
                 // index still advances, so each download receives the candidate's position in the
                 // list.
                 if (!ImageCache.isFresh(missFile)) {
                     Object result;
                     try {
                         result = ImageCache.downloadImage(candidate, "", "", missFile, forceFetch, index, false);
                     } catch (Throwable downloadError) {
                         result = new Failure(downloadError);
                     }

                     // A download that throws is treated like a not-modified answer. The loop goes
                     // on to the next candidate and stops at the first fresh result.
                     if (result instanceof Failure) {
                         result = NotModifiedResult.INSTANCE;
                     }

                     FetchResult fetched = (FetchResult) result;
                     if (fetched instanceof FreshResult) {
                         fresh = (FreshResult) fetched;
                         break;
                     }
                 }
                 index++;
             }

             StampedRequest stamped = null;
             ThemedBitmap decodedBitmap;
             if (fresh != null && (decodedBitmap = ImageCache.decodeBitmap(want, fresh.data)) != null) {
                 long stamp = System.currentTimeMillis();
                 int[] knownSizes;
                 synchronized (ImageCache.lock) {
                     knownSizes = ListUtils.toIntArray(ImageCache.requestedSizes);
                 }

                 boolean rewrote;
                 // Metadata is read again under the disk lock, so sizes written by a concurrent
                 // fetch are merged and not lost.
                 synchronized (ImageCache.diskLock) {
                     LogoMeta current = ImageCache.readMeta(key);
                     if (current != null) {
                         meta = current;
                     }

                     // A changed source hash makes every other stored size stale.
                     boolean hashChanged = meta != null && meta.rawHash.length() > 0 && !StringUtils3.areEqual(meta.rawHash, fresh.hash);
                     LinkedHashSet set = new LinkedHashSet<>();
                     // If the source hash changed, every other size, whether in the metadata or
                     // requested in this process, is deleted and the new size set holds only the
                     // requested size. With an unchanged hash the old sizes are kept and the
                     // requested size is added.
                     if (hashChanged) {
                         HashSet stale = new HashSet<>();
                         Iterator sizeIterator = meta.sizes.iterator();
                         while (sizeIterator.hasNext()) {
                             int size = ((Number) sizeIterator.next()).intValue();
                             if (size != want) {
                                 stale.add(size);
                             }
                         }

                         for (int size : knownSizes) {
                             if (size != want) {
                                 stale.add(size);
                             }
                         }

                         Iterator staleIterator = stale.iterator();
                         while (staleIterator.hasNext()) {
                             int size = ((Number) staleIterator.next()).intValue();
                             ImageCache.getImageFile(key, size).delete();
                         }

                         rewrote = true;
                     } else {
                         if (meta != null) {
                             set.addAll(meta.sizes);
                         }

                         rewrote = false;
                     }

                     set.add(want);
                     ImageCache.writePng(decodedBitmap, file);
                     // The file time is set to the same stamp stored as the metadata check time,
                     // so the freshness test above compares matching values on the next lookup.
                     file.setLastModified(stamp);
                     ImageCache.writeMeta(key, new LogoMeta(stamp, fresh.hash, fresh.etag, fresh.lastModified, set, fresh.srcIdx));
                 }
                 stamped = new StampedRequest(decodedBitmap, stamp, rewrote);
             }

             Slot slot = null;
             // With nothing freshly fetched, another stored size of the same image is used as a
             // fallback. Sizes are tried in the order given by SizeComparators.DEFAULT, and the
             // first that decodes wins; the requested size is skipped.
             if (stamped == null) {
                 LogoMeta latest = ImageCache.getEntry(key);
                 if (latest != null) {
                     long checkedAt = latest.checkedAt;
                     Set sizes = latest.sizes;
                     if (!sizes.isEmpty() && (knownEpoch == 0L || checkedAt > knownEpoch)) {
                         for (Number number : (List<Number>) ListUtils.sortedWith(sizes, SizeComparators.DEFAULT)) {
                             int size = number.intValue();
                             if (size != want) {
                                 File sizeFile = ImageCache.getImageFile(key, size);
                                 if (sizeFile.exists()) {
                                     Object decoded;
                                     try {
                                         decoded = ImageCache.decodeBitmap(size, FileIo.readBytes(sizeFile));
                                     } catch (Throwable t) {
                                         decoded = new Failure(t);
                                     }

                                     if (decoded instanceof Failure) {
                                         decoded = null;
                                     }

                                     ThemedBitmap candidateBitmap = (ThemedBitmap) decoded;
                                     if (candidateBitmap == null) {
                                         continue;
                                     }
                                     slot = new Slot();
                                     slot.index = size;
                                     slot.payload = candidateBitmap;
                                     slot.timestamp = checkedAt;
                                     break;
                                 }
                             }
                         }
                     }
                 }
             }

             // The result is posted as a fetched image, a fallback slot, or both null. The
             // main-thread task tells this case (6) apart from the cached-file case (7).
             App.mainHandler.post(new DispatchTask8(request, stamped, slot, 6));
             return;
         }
         App.mainHandler.post(new DispatchTask8(request, cached, cachedTime, 7));
         return;
       }
       case 18: {
         Callback callback = (Callback) this.target;
         long total = 0L;
         File[] listFiles = ImageCache.getCacheDir().listFiles();
         if (listFiles != null) {
             // Adds File.length of each entry directly in the cache directory without recursing. A
             // missing directory gives null from listFiles and a total of 0.
             for (File d : listFiles) {
                 total += d.length();
             }
         }
         App.mainHandler.post(new BackgroundWorker(1, total, callback));
         return;
       }
       case 19:
         ((SwitchLambda) this.target).invoke("");
         return;
       case 20: {
         List resolvedTarget = (List) this.target;
         Object changed;
         try {
             changed = Native.isChanged(0, resolvedTarget);
         } catch (Throwable e) {
             changed = new Failure(e);
         }
         // A failed or throwing native check counts as unchanged, so the main-thread action is
         // posted only on a true result.
         if ((Boolean) (changed instanceof Failure ? Boolean.FALSE : changed)) {
             App.mainHandler.post(new ActionTask4(20));
             return;
         }
         return;
       }
       case 21: {
         JSONObject responseData = (JSONObject) this.target;
         Boolean oldPro = LicenseManager.isPro();
         Long lease = LicenseManager.licenseState.optLong("lease");
         // The Pro flag and lease are captured before the state is replaced, so notifyStateChanged
         // can compare old and new values.
         ObjectPair oldSnapshot = new ObjectPair(oldPro, lease);
         LicenseManager.ready = true;
         if (responseData != null && responseData.has("state")) {
             LicenseManager.licenseState = responseData;
         }
         LicenseManager.notifyStateChanged(oldSnapshot);
         // The pending callbacks are copied and the shared list cleared before any callback runs,
         // so a callback that registers again is queued for the next update and is not invoked in
         // this loop.
         final ArrayList listeners = LicenseManager.pendingCallbacks;
         final Iterable callbacks = ListUtils.toList(listeners);
         listeners.clear();
         for (Task2 callback2 : (Iterable<Task2>) callbacks) {
             callback2.invoke();
         }
         return;
       }
       case 22: {
         final WeakExecutorHolder weakRef = (WeakExecutorHolder) this.target;
         final ViewHost viewRef = (ViewHost) weakRef.targetRef.get();
         if (viewRef != null) {
             int type = weakRef.scheduler.getState();
             final BandwidthMeterState meter = viewRef.state;
             synchronized (meter) {
                 int t = meter.networkType;
                 // The meter updates only if it has no type yet or resets on network changes, and
                 // then only when the type differs or the country is still unknown.
                 if ((t == 0 || meter.resetOnNetworkChange) && (t != type || meter.countryCode == null)) {
                     meter.networkType = type;
                     // For types 0, 1 and 8, only the stored type is updated; the estimate and the
                     // sample counters keep their values.
                     if (type != 1 && type != 0 && type != 8) {
                         if (meter.countryCode == null) {
                             Context ctx = meter.context;
                             String localeStr;
                             TelephonyManager tm;
                             String networkCountryIso;
                             // The country is taken from the telephony network ISO when it is
                             // available and non-empty, otherwise from the default locale, and is
                             // uppercased in both cases.
                             if (ctx != null
                                     && (tm = (TelephonyManager) ctx.getSystemService("phone")) != null
                                     && !TextUtils.isEmpty(networkCountryIso = tm.getNetworkCountryIso())) {
                                 localeStr = TextCase.toUpperInvariant(networkCountryIso);
                             } else {
                                 localeStr = TextCase.toUpperInvariant(Locale.getDefault().getCountry());
                             }
                             meter.countryCode = localeStr;
                         }

                         meter.bitrateEstimate = meter.initialBitrate(type);
                         long reelTime = SystemClock.elapsedRealtime();
                         // The elapsed time for the final sample is measured only while at least
                         // one stream is active; otherwise 0 is reported.
                         int deltaVal = meter.streamCount > 0 ? (int) (reelTime - meter.sampleStartTimeMs) : 0;
                         meter.maybeNotifyBandwidthSample(meter.sampleBytesTransferred, deltaVal, meter.bitrateEstimate);
                         meter.sampleStartTimeMs = reelTime;
                         meter.sampleBytesTransferred = 0L;
                         meter.totalBytesTransferred = 0L;
                         meter.totalElapsedTimeMs = 0L;
                         meter.percentile.samples.clear();
                         meter.percentile.sortOrder = -1;
                         meter.percentile.nextSampleIndex = 0;
                         meter.percentile.totalWeight = 0;
                     }
                 }
             }
         }
         return;
       }
       case 23: {
         final ViewGroup view = (ViewGroup) this.target;
         // The group is hidden (visibility 8, GONE) only if it is fully transparent when this
         // runs, so a fade that was reversed in the meantime leaves it visible.
         if (view.getAlpha() == 0.0F) {
             view.setVisibility(8);
         }
         return;
       }
       case 24: {
         final PlayerImpl player = (PlayerImpl) this.target;
         player.sessionId--;
         return;
       }
       case 25: {
         final SurfaceView surfaceView = (SurfaceView) this.target;
         surfaceView.getHolder().setSizeFromLayout();
         return;
       }
       case 26: {
         final SendToTvActivity activity = (SendToTvActivity) this.target;
         activity.showHint = true;
         if (activity.pendingConnect) {
             activity.findDevices();
             return;
         } else {
             return;
         }
       }
       case 27: {
         final SubtitleTranslationSession session = (SubtitleTranslationSession) this.target;
         // Clearing the timer reference first lets a new wake timer be scheduled while this event
         // is being sent.
         session.wakeTimer = null;
         JSONObject obj = new JSONObject().put("ev", "t").put("now", ((Number) session.nanoClock.invoke()).longValue());
         session.sendEvent(obj);
         return;
       }
       case 28: {
         StreamProxyServer proxyServer = (StreamProxyServer) this.target;
         // Accepts connections until the server is stopped. A failing accept, for example on a
         // closed server socket, ends the loop.
         while (!proxyServer.stopped) {
             Socket socket;
             try {
                 socket = proxyServer.serverSocket.accept();
             } catch (Exception e) {
                 return;
             }

             // At most three clients are served at the same time.
             if (proxyServer.stopped || proxyServer.clientCount.get() >= 3) {
                 try {
                     socket.close();
                 } catch (Throwable ignored) {
                 }
             } else {
                 // The count rises before the worker starts, so the limit check for the next
                 // accepted socket already includes this client. Each client is served on its own
                 // thread.
                 proxyServer.clientCount.incrementAndGet();

                 final Thread worker = new Thread(new MultiTask2(proxyServer, socket, 12), "dalvitor.dolbyaac");
                 worker.start();
             }
         }
         return;
       }
       default: {
         // Every kind without a case of its own treats the target as a dialog and dismisses it.
         AlertDialog dialog = (AlertDialog) this.target;
         dialog.dismiss();
         return;
       }
      }
    } catch (Throwable thrown) {
      // The helper always throws, so this throw statement is never reached; it only satisfies the
      // compiler's flow analysis.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows checked exceptions from the task bodies unchanged.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is erased at runtime, so the cast performs no check and the original Throwable, checked or
    // not, is thrown as it is.
    throw (T) thrown;
  }
}

/*
 * Checks a remote JSON manifest for a newer build, downloads the matching APK into the cache
 * directory, and tracks progress in one static state that UI code reads. startUpdateCheck moves to
 * the checking state and hands work to App.executor. fetchUpdateInfo turns the manifest into a
 * DataSourceListener, and startDownload, ensureApkDownloaded and downloadApk fetch the APK and
 * check its size and SHA-256. Every state change goes through setState, which notifies
 * updateListener. getUpdateUiState maps the current state to a title, a subtitle and an optional
 * tap action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import io.dalvitor.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppUpdater {

  /**
   * Manifest location. APK file entries in the manifest are resolved relative to it.
   */
  private static final String MANIFEST_URL = "https://update-server.example/app/android.json";

  /**
   * SharedPreferences file that caches the last manifest body and its ETag for conditional
   * requests.
   */
  private static final String PREFS_NAME = "update";
  private static final String PREF_BODY = "body";
  private static final String PREF_ETAG = "etag";

  /**
   * Called by setState after every state change. It may be null.
   */
  public static Task2 updateListener;
  /**
   * Reset to 0 by cancelUpdate.
   */
  public static long lastUpdateCheck;
  /**
   * Tracks whether connectivityReceiver is registered, so cancelUpdate only tries to unregister it
   * when needed.
   */
  public static boolean receiverRegistered;
  /**
   * Current update state. Replace it only through setState, so the listener is notified.
   */
  public static UpdateState state = IdleState.INSTANCE;
  /**
   * Lazily computed value that isUpdateEnabled unboxes as a Boolean, so it must hold a non-null
   * Boolean.
   */
  public static final LazyValue enabledFlag;
  public static final ConnectivityReceiver connectivityReceiver;
  /** The same receiver, under the name the registering code uses. */
  public static final ConnectivityReceiver statusReceiver;

  static {
    enabledFlag = new LazyValue(new UpdateAction(13));
    connectivityReceiver = new ConnectivityReceiver(1);
    // Same object as connectivityReceiver, so registering or unregistering under either name
    // affects both.
    statusReceiver = connectivityReceiver;
  }

  /** cancelUpdate under the name some callers use. */
  public static void fail(UpdateState newState) {
    cancelUpdate(newState);
  }

  /** refreshUpdateStatus under the name some callers use. */
  public static void postProgress(int sessionId) {
    refreshUpdateStatus(sessionId);
  }

  /** getDownloadedApk under the name some callers use. */
  public static ObjectPair findDownloadedApk() {
    return getDownloadedApk();
  }

  /**
   * Negative values are ignored. Otherwise a task carrying the value is queued on App.executor.
   * openInstaller passes a session id here.
   */
  public static void refreshUpdateStatus(int percent) {
    if (percent >= 0) {
      App.executor.execute(new SessionTask2(percent, 3));
    }
  }

  /**
   * The cache file is named from the version code with the update- prefix and .apk suffix.
   * ensureApkDownloaded and getDownloadedApk use the same path, so a finished download is found
   * again for the same version.
   */
  public static File apkFile(DataSourceListener source) {
    return new File(AppGlobals.context().getCacheDir(), TextFormat.surround(source.versionCode, "update-", ".apk"));
  }

  public static void startUpdateCheck() {
    if (!isUpdateEnabled()) {
      return;
    }
    UpdateState current = state;
    // Returns early while checking, downloading, installing or waiting for install confirmation,
    // so repeated calls don't start parallel work.
    if (current instanceof DefaultInstance
        || current instanceof IndexedSource
        || current instanceof ListenerWrapper
        || current instanceof PendingInstallState) {
      return;
    }
    // The state is set before the task is queued, so a second call made meanwhile returns at the
    // check above.
    setState(DefaultInstance.INSTANCE);
    App.executor.execute(new BackgroundTask3(17));
  }

  /**
   * Reuses a cached APK only when its length equals source.size and its hex SHA-256 equals
   * source.sha256. Otherwise it deletes the file and downloads from source.url. If that throws an
   * IOException and fallbackUrl is set, it posts a main-thread task and downloads once more from
   * the fallback. A failure there propagates.
   */
  public static void ensureApkDownloaded(DataSourceListener source) throws IOException, NoSuchAlgorithmException {
    File apk = apkFile(source);
    if (apk.isFile() && apk.length() == source.size) {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      FileInputStream fis = new FileInputStream(apk);
      try {
        // Hashes the file in 64 KiB chunks.
        byte[] buffer = new byte[65536];
        while (true) {
          int count = fis.read(buffer);
          if (count < 0) {
            break;
          }
          digest.update(buffer, 0, count);
        }
      } catch (Throwable th) {
        // Closes the stream with the failure attached, then rethrows.
        AppGlobals.closeFinally(fis, th);
        throw th;
      }
      fis.close();
      // Builds two lowercase hex digits per byte, matching the hash that fetchUpdateInfo
      // lowercased.
      StringBuilder hex = new StringBuilder();
      for (byte b : digest.digest()) {
        hex.append(String.format("%02x", b));
      }
      if (hex.toString().equals(source.sha256)) {
        return;
      }
    }
    // Reached for a missing, wrong-size or wrong-hash file. The file is deleted first, so a stale
    // file is not left behind if the download fails.
    apk.delete();
    try {
      downloadApk(source, source.url, apk);
    } catch (IOException e) {
      String fallbackUrl = source.fallbackUrl;
      if (fallbackUrl == null) {
        throw e;
      }
      App.mainHandler.post(new UpdateTask(source, 1));
      downloadApk(source, fallbackUrl, apk);
    }
  }

  /**
   * Fetches the manifest with a conditional GET. Returns null when its versionCode is not above
   * the constant checked below. Otherwise it returns the version, notes, URLs, hash and size of
   * the APK for this device's ABI.
   */
  public static DataSourceListener fetchUpdateInfo() throws IOException, JSONException {
    SharedPreferences prefs = AppGlobals.context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    HttpURLConnection conn = (HttpURLConnection) (new URL(MANIFEST_URL).openConnection());
    conn.setConnectTimeout(10000);
    conn.setReadTimeout(10000);
    String responseBody;
    String cachedBody = prefs.getString(PREF_BODY, null);
    // The ETag is sent only when a cached body exists, because a 304 reply is answered from that
    // body.
    String cachedEtag = cachedBody != null ? prefs.getString(PREF_ETAG, null) : null;
    if (cachedEtag != null) {
      conn.setRequestProperty("If-None-Match", cachedEtag);
    }
    try {
      int status = conn.getResponseCode();
      if (status == 200) {
        InputStream stream = conn.getInputStream();
        try {
          responseBody = new String(IoUtils.readBytes(stream), Charsets.UTF_8);
        } catch (Throwable th) {
          AppGlobals.closeFinally(stream, th);
          throw th;
        }
        stream.close();
        // Stores the new body together with its ETag, so the next request can send If-None-Match.
        prefs.edit().putString(PREF_BODY, responseBody).putString(PREF_ETAG, conn.getHeaderField("ETag")).apply();
      } else if (status == 304) {
        // 304 is only expected after If-None-Match was sent, which requires a cached body.
        responseBody = cachedBody;
      } else {
        // Any other status fails with a localized message that includes the code.
        throw new IOException(Localizer.format("服务器返回 {0}", new Object[]{conn.getResponseCode()}));
      }
    } finally {
      // Disconnects on every path, including parse-free failures above.
      conn.disconnect();
    }
    JSONObject manifest = new JSONObject(responseBody);
    int latestVersionCode = manifest.getInt("versionCode");
    // A manifest version not newer than this built-in constant means no update.
    if (latestVersionCode <= 484783) {
      return null;
    }
    JSONObject apks = manifest.getJSONObject("apks");
    String nativeLibraryDir = AppGlobals.context().getApplicationInfo().nativeLibraryDir;
    // A null directory is treated as empty, so the substring checks below never get null.
    if (nativeLibraryDir == null) {
      nativeLibraryDir = "";
    }
    // Pick the ABI from the installed native libraries, else from the device.
    String abi = "arm64-v8a";
    // A path containing arm64 keeps arm64-v8a. One containing only arm gives armeabi-v7a.
    // Otherwise the first entry of Build.SUPPORTED_ABIS is used, or arm64-v8a if that list is
    // empty.
    if (!StringUtils.contains(nativeLibraryDir, "arm64", false)) {
      if (StringUtils.contains(nativeLibraryDir, "arm", false)) {
        abi = "armeabi-v7a";
      } else {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        String firstAbi = supportedAbis.length == 0 ? null : supportedAbis[0];
        if (firstAbi != null) {
          abi = firstAbi;
        }
      }
    }
    JSONObject apk = apks.optJSONObject(abi);
    if (apk == null) {
      // If throwChecked returns instead of throwing, the method returns null.
      BundleConverter.throwChecked(Localizer.format("无适用于本机的安装包", new Object[0]));
      return null;
    }
    // Notes are chosen in this order: a non-blank entry for Localizer.currentLanguage, then a
    // non-blank en entry unless the language is zh-Hans, then the top-level notes string.
    // optString gives an empty string when that is absent.
    JSONObject notesI18n = manifest.optJSONObject("notesI18n");
    String notes = null;
    if (notesI18n != null) {
      String localized = notesI18n.optString(Localizer.currentLanguage);
      if (localized != null && !StringUtils.isBlank(localized)) {
        notes = localized;
      }
    }
    if (notes == null) {
      if (!Localizer.currentLanguage.equals("zh-Hans") && notesI18n != null) {
        String english = notesI18n.optString("en");
        notes = (english == null || StringUtils.isBlank(english)) ? null : english;
      }
      if (notes == null) {
        notes = manifest.optString("notes");
      }
    }
    // Example: with the manifest at base/app/android.json and file builds/x.apk, primary is
    // base/app/builds/x.apk and backup is base/app/x.apk. For file x.apk both URLs are equal, so
    // there is no fallback.
    String primaryUrl = new URL(new URL(MANIFEST_URL), apk.getString("file")).toString();
    String backupUrl = new URL(new URL(MANIFEST_URL), StringUtils.substringAfterLast(primaryUrl, '/', primaryUrl)).toString();
    String fallbackUrl = StringUtils3.areEqual(backupUrl, primaryUrl) ? null : backupUrl;
    String versionName = manifest.optString("versionName");
    // Lowercased so it compares equal to the lowercase hex built during verification.
    String sha256 = apk.getString("sha256").toLowerCase(Locale.ROOT);
    long size = apk.getLong("size");
    return new DataSourceListener(
        latestVersionCode,
        size,
        versionName,
        notes,
        primaryUrl,
        sha256,
        fallbackUrl
    );
  }

  /**
   * Streams url into dest while hashing. It fails if more than source.size bytes arrive, if fewer
   * arrive, or if the SHA-256 differs. On any Exception dest is deleted before rethrow. The
   * connection is always disconnected.
   */
  public static void downloadApk(DataSourceListener source, String url, File dest) throws IOException, NoSuchAlgorithmException {
    long expected = source.size;
    HttpURLConnection conn = (HttpURLConnection) (new URL(url).openConnection());
    conn.setConnectTimeout(10000);
    // The read timeout is longer than in fetchUpdateInfo, since a whole APK is read.
    conn.setReadTimeout(20000);
    try {
      try {
        int status = conn.getResponseCode();
        if (status != 200) {
          throw new IOException(Localizer.format("服务器返回 {0}", new Object[]{status}));
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] buffer = new byte[65536];
        InputStream input = conn.getInputStream();
        long downloaded = 0;
        try {
          FileOutputStream fos = new FileOutputStream(dest);
          try {
            int lastPercent = 0;
            while (true) {
              int count = input.read(buffer);
              if (count < 0) {
                break;
              }
              downloaded += count;
              // Stops as soon as the stream exceeds the expected size, before the extra bytes are
              // written.
              if (downloaded > expected) {
                throw new IOException(Localizer.format("安装包大小异常", new Object[0]));
              }
              fos.write(buffer, 0, count);
              digest.update(buffer, 0, count);
              // Example: 1,000,000 expected and 130,000 read gives 13. Since lastPercent starts at
              // 0, posts happen only after gains of at least 5, so at most about 20 posts go to
              // the main thread.
              int percent = (int) ((downloaded * 100) / expected);
              if (percent >= lastPercent + 5) {
                lastPercent = percent;
                App.mainHandler.post(new DispatchRunnable(source, percent, 9));
              }
            }
          } catch (Throwable th) {
            AppGlobals.closeFinally(fos, th);
            throw th;
          }
          fos.close();
        } catch (Throwable th) {
          AppGlobals.closeFinally(input, th);
          throw th;
        }
        input.close();
        // Rejects a stream that ended early even though no read threw.
        if (downloaded != expected) {
          throw new IOException(Localizer.format("下载不完整（{0} / {1}）", new Object[]{downloaded, expected}));
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
          hex.append(String.format("%02x", b));
        }
        if (!hex.toString().equals(source.sha256)) {
          throw new IOException(Localizer.format("安装包校验失败", new Object[0]));
        }
      } catch (Exception e) {
        // Removes the partial or bad file, including after the size and hash checks above, so a
        // later length-only check such as getDownloadedApk cannot accept it.
        dest.delete();
        throw e;
      }
    } finally {
      conn.disconnect();
    }
  }

  public static void cancelUpdate(UpdateState newState) {
    // Clearing lastUpdateCheck comes before the state change that notifies the listener.
    lastUpdateCheck = 0L;
    if (receiverRegistered) {
      try {
        AppGlobals.context().unregisterReceiver(connectivityReceiver);
      } catch (Throwable th) {
        // Failures to unregister are ignored.
      }
      // Cleared even when unregistering threw, so later calls do not try again.
      receiverRegistered = false;
    }
    setState(newState);
  }

  public static boolean isUpdateEnabled() {
    return (Boolean) enabledFlag.get();
  }

  /**
   * Returns the version info and file when the state is an offer (ScopedHolder) or an error
   * (NamedConfig) that carries a version, and the cache file exists with exactly the expected
   * size. Only the size is compared here. ensureApkDownloaded does the hash check.
   */
  public static ObjectPair getDownloadedApk() {
    ObjectPair result = null;
    DataSourceListener source = state instanceof NamedConfig ? ((NamedConfig) state).value : state instanceof ScopedHolder ? ((ScopedHolder) state).owner : null;
    if (source != null) {
      File apk = apkFile(source);
      if (apk.isFile() && apk.length() == source.size) {
        result = new ObjectPair(source, apk);
      }
    }
    return result;
  }

  /**
   * From an offer state, or an error state with a version, it moves to downloading at 0 and queues
   * the download task. An error state without a version restarts the check. Any other state is
   * ignored.
   */
  public static void startDownload() {
    DataSourceListener target;
    if (state instanceof ScopedHolder) {
      target = ((ScopedHolder) state).owner;
    } else {
      if (!(state instanceof NamedConfig)) {
        return;
      }
      target = ((NamedConfig) state).value;
      if (target == null) {
        startUpdateCheck();
        return;
      }
    }
    DataSourceListener channel = target;
    setState(new IndexedSource(channel, 0));
    App.executor.execute(new UpdateTask(channel, 0));
  }

  public static void openInstaller(PendingInstallState state) {
    Object result;
    try {
      // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-activity context.
      AppGlobals.context().startActivity(new Intent(state.uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      result = VoidValue.INSTANCE;
    } catch (Throwable e) {
      result = new Failure(e);
    }
    // Only the Failure branch is expected to yield an exception. In that case the session value is
    // refreshed and the flow ends in an error state that keeps the version.
    if (Results.exceptionOrNull(result) != null) {
      refreshUpdateStatus(state.sessionId);
      cancelUpdate(new NamedConfig(Localizer.format("无法打开安装确认", new Object[0]), state.channel));
    }
  }

  /**
   * Maps each state class to title, subtitle and tap action. Idle, checking, downloading and
   * installing get a null action.
   */
  public static UpdateUiState getUpdateUiState() {
    UpdateState current = state;
    if (current.equals(IdleState.INSTANCE) || current.equals(DefaultInstance.INSTANCE)) {
      return new UpdateUiState(Localizer.format("检查更新", new Object[0]), Localizer.format("正在检查…", new Object[0]), null);
    }
    if (current.equals(IdleState.UP_TO_DATE)) {
      return new UpdateUiState(Localizer.format("检查更新", new Object[0]), Localizer.format("已是最新版本", new Object[0]), new UpdateAction(14));
    }
    if (current instanceof ScopedHolder) {
      DataSourceListener source = ((ScopedHolder) current).owner;
      String title = Localizer.format("升级到 {0}", new Object[]{source.versionName});
      String notes = source.notes;
      // Count the non-blank lines of the release notes.
      List lines = StringUtils.lines(notes);
      int count = 0;
      Iterator iterator = lines.iterator();
      while (iterator.hasNext()) {
        // The ++count < 0 test only trips on int overflow. Example: notes with "Fix A", a blank
        // line and "Fix B" count 2, so the subtitle shows the count. A single non-blank line is
        // shown trimmed, and none gives a generic prompt.
        if (!StringUtils.isBlank((String) iterator.next()) && ++count < 0) {
          ListUtils2.throwCountOverflow();
        }
      }
      String subtitle = count == 0
          ? Localizer.format("有新版本，点按安装", new Object[0])
          : count == 1
              ? StringUtils.trim(notes).toString()
              : Localizer.format("{0} 项更新，点按查看", new Object[]{count});
      return new UpdateUiState(title, subtitle, new UpdateAction(15));
    }
    if (current instanceof IndexedSource) {
      IndexedSource downloading = (IndexedSource) current;
      // index holds the download percent. startDownload begins it at 0.
      return new UpdateUiState(Localizer.format("正在下载 {0}%", new Object[]{downloading.index}), downloading.source.versionName, null);
    }
    if (current instanceof ListenerWrapper) {
      return new UpdateUiState(Localizer.format("正在安装 {0}", new Object[]{((ListenerWrapper) current).listener.versionName}), Localizer.format("请在系统窗口中确认", new Object[0]), null);
    }
    if (current instanceof PendingInstallState) {
      // The action carries the current PendingInstallState, so the tap can reopen the system
      // confirmation.
      return new UpdateUiState(Localizer.format("继续安装 {0}", new Object[]{((PendingInstallState) current).channel.versionName}), Localizer.format("再按一次打开系统确认", new Object[0]), new ActionRunnable4(1, current));
    }
    if (current instanceof NamedConfig) {
      NamedConfig errorState = (NamedConfig) current;
      DataSourceListener source = errorState.value;
      String title = source != null ? Localizer.format("升级到 {0}", new Object[]{source.versionName}) : Localizer.format("检查更新", new Object[0]);
      return new UpdateUiState(title, Localizer.format("{0}，点按重试", new Object[]{errorState.name}), new UpdateAction(12));
    }
    // Reached for any state type not handled above.
    BundleConverter.throwUnsupported();
    return null;
  }

  /**
   * Assigns first, then notifies, so the listener reads the new state. The listener runs on
   * whichever thread called setState.
   */
  public static void setState(UpdateState newState) {
    state = newState;
    Task2 listener = updateListener;
    if (listener != null) {
      listener.invoke();
    }
  }
}

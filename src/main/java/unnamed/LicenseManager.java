/*
 * Holds this device's license state in one shared JSON object and exchanges requests with the
 * license servers to change it. Network calls run on App.executor through small task objects.
 * Timed work, such as trial renewal, QR polling and LAN pairing, is posted on App.mainHandler, the
 * last two under token objects so each can be removed as a group. Server answers go through
 * decodeLicense and applyResponse, which replaces licenseState and calls notifyStateChanged; that
 * method updates preferences, caches and AppState when Pro status or the lease changes. The
 * generation counters checkGeneration and pollGeneration let queued work see that a newer session
 * has replaced it.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Pro/trial license state and talks to the license server.
 */
public final class LicenseManager {
    /**
     * Bumped by cancelRenew; retryRenew ignores any call whose generation no longer matches.
     */
    public static int checkGeneration;
    /**
     * Elapsed-realtime start of the QR session; zero means none, and cancelRenew returns at once
     * in that case.
     */
    public static long qrStartTime;
    /**
     * Volatile because cancelRenew reads it and hands it to the executor to close.
     */
    public static volatile HttpURLConnection activeConnection;
    /**
     * Set by startLanActivation and on pairing expiry in pollLan; pollListener is invoked after
     * each change.
     */
    public static String statusMessage;
    /**
     * Incremented by stopLanActivation, so pollLan calls carrying an older value do nothing.
     */
    public static int pollGeneration;
    /**
     * Elapsed-realtime start of LAN pairing; pollLan stops after 600,000 ms, which is 10 minutes.
     */
    public static long pairingStartTime;
    public static NsdOwner pollTask;
    public static boolean paused;
    /**
     * Most queries and requests are gated on this; before it is set, isPro falls back to the
     * "proHint" preference.
     */
    public static boolean ready;
    /**
     * Once true, awaitReady never blocks again.
     */
    public static volatile boolean latchTimedOut;
    /**
     * Keeps whenReady from starting more than one load while callbacks pile up.
     */
    public static boolean fetchPending;
    /**
     * Set before the trial request is queued, so maybeShowTrialPrompt sends it only once while the
     * flag stays set.
     */
    public static boolean trialPromptSent;
    /**
     * Elapsed-realtime stamp that limits unforced refreshIfStale calls to one per hour.
     */
    public static long lastCheckTime;
    public static Task2 stateListener;
    /**
     * While true, renew returns at once and unforced checkLicense calls are skipped.
     */
    public static boolean requesting;
    /**
     * renew's six-hour throttle stamp, also set on forced renewals.
     */
    public static long lastRenewTime;
    /**
     * Ten-minute throttle stamp for renewals made while AppState.fastRefresh is on and
     * isActiveTrial holds.
     */
    public static long lastProRenewTime;
    public static ProDevices proDevicesCache;
    /**
     * Set even when nothing was stored, so loadProDevices reads preferences at most once until
     * state changes.
     */
    public static boolean proDevicesLoaded;
    public static boolean checkInFlight;
    /** Set while a LAN vouch request is on its way; cleared when its answer is handed on. */
    public static boolean licenseChecked;
    /** Set while the trial request is on its way; cleared when its answer arrives. */
    public static boolean licenseFetching;
    /**
     * Cleared by saveProDevices whenever a parsed device list is stored.
     */
    public static boolean proDevicesStale;
    public static Task2 proChangeListener;
    /**
     * Elapsed-realtime stamp of the last started checkLicense request, used for its six-hour
     * throttle.
     */
    public static long lastCheckElapsed;
    public static boolean suspended;
    public static String pollCode;
    public static String pollMessage;
    public static Task2 pollListener;
    /**
     * postJson tries these in order; the socket path and getServerUrl use only the first.
     */
    public static final List licenseServers = ListUtils2.listOf("https://license.streambox.example");
    /** licenseServers under the names some callers use. */
    public static final List entries = licenseServers;
    public static final List items = licenseServers;
    public static final List SUB_KEYS = licenseServers;
    public static final String buyUrl = "https://license.streambox.example/buy";
    /** buyUrl under the name the settings page uses. */
    public static final String webUrl = buyUrl;
    /**
     * Count of one; awaitReady blocks on it for at most two seconds.
     */
    public static final CountDownLatch readyLatch = new CountDownLatch(1);
    public static final ArrayList pendingCallbacks = new ArrayList();
    /**
     * Volatile and replaced as a whole by applyResponse, so readers see either the old or the new
     * object.
     */
    public static volatile JSONObject licenseState = new JSONObject();
    /**
     * scheduleRenew removes it before posting it again, so at most one copy is pending.
     */
    public static final ActionTask4 renewTask = new ActionTask4(24);
    /**
     * Last grant time per key for tryAcquireRequest; entries are never removed.
     */
    public static final HashMap lastRequestTimes = new HashMap();
    /**
     * Handler token for QR polling posts, dropped together by cancelRenew.
     */
    public static final Object pollToken = new Object();
    /**
     * Cleared at the start of each LAN poll round.
     */
    public static final HashSet pendingKeys = new HashSet();
    /**
     * Handler token for LAN pairing posts, dropped by stopLanActivation and sendLanActivation.
     */
    public static final Object lanToken = new Object();

    /**
     * An even i forces the check and an odd i does not; for example 2 gives force true and 3 gives
     * false.
     */
    public static void checkIfDue(int i) {
        boolean prioritize = (i & 1) == 0;
        checkLicense(prioritize, null);
    }

    /**
     * Renews over the network only after passing several gates. Nothing at all happens, and the
     * callback is not called, when the license is not ready or a request is already out. A renewal
     * is wanted when licenseState has "renew" set, or when fastRefresh is on, isActiveTrial holds
     * and 10 minutes have passed since lastProRenewTime. When neither is true, the callback gets
     * null at once. Unforced calls within six hours (21,600,000 ms) of the last renewal are
     * dropped.
     */
    public static void renew(boolean force, Callback callback) {
        try {
            if (!ready || requesting) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            boolean activeTrial = AppState.fastRefresh && isActiveTrial();
            boolean activeTrialDue = activeTrial && (lastProRenewTime == 0L || now - lastProRenewTime >= 600_000L);
            if (!licenseState.optBoolean("renew") && !activeTrialDue) {
                if (callback != null) callback.invoke(null);
                return;
            }
            if (!force && !activeTrialDue && lastRenewTime != 0L && now - lastRenewTime < 21_600_000L) {
                return;
            }
            // Stamps and the requesting flag are set before dispatch, so a second call made while
            // the request runs is turned away.
            if (activeTrialDue) lastProRenewTime = now;
            lastRenewTime = now;
            requesting = true;

            JSONObject body = new JSONObject().put("token", licenseState.optString("token")).put("ver", "1.4.6").put("form", getDeviceForm());
            App.executor.execute(new ApiRequestTask(body, callback, 1));
        } catch (Throwable error) {
            // Rethrows checked exceptions such as JSONException without wrapping them.
            throw sneakyThrow(error);
        }
    }

    /** Tries each license server in turn; only I/O failures move on to the next one. */
    public static JSONObject postJson(String path, JSONObject body, int readTimeout, Callback callback) {
        try {
            IOException lastIOException = null;
            for (String base : (List<String>) licenseServers) {
                URLConnection openConnection = new URL(base + path).openConnection();
                HttpURLConnection conn = (HttpURLConnection) openConnection;
                // The caller's callback receives the connection before it is set up and before any
                // bytes are sent.
                callback.invoke(conn);
                try {
                    conn.setConnectTimeout(8_000);
                    conn.setReadTimeout(readTimeout);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("User-Agent", "StreamBox/1.4.6");
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream outputStream = conn.getOutputStream();
                        try {
                            String jsonString = body.toString();
                            byte[] bytes = jsonString.getBytes(Charsets.UTF_8);
                            outputStream.write(bytes);
                        } catch (Throwable writeError) {
                            MediaUtil.closeFinally(outputStream, writeError);
                            throw writeError;
                        }
                        outputStream.close();
                    }
                    int responseCode = conn.getResponseCode();
                    // Status 400 and above reads the error stream, which may be null; an empty
                    // body then fails JSON parsing below.
                    InputStream inputStream = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
                    String asString;
                    if (inputStream == null) {
                        asString = "";
                    } else {
                        try {
                            // At most 64 KiB of the response is read.
                            byte[] buffer = new byte[65536];
                            int length = 0;
                            // Fills the buffer until end of stream or 65,536 bytes; anything
                            // longer is cut off there.
                            while (length < 65536) {
                                int read = inputStream.read(buffer, length, 65536 - length);
                                if (read < 0) break;
                                length += read;
                            }
                            asString = new String(buffer, 0, length, Charsets.UTF_8);
                        } catch (Throwable readError) {
                            MediaUtil.closeFinally(inputStream, readError);
                            throw readError;
                        }
                        inputStream.close();
                    }
                    Object parsed;
                    try {
                        parsed = new JSONObject(asString);
                    } catch (Throwable jsonError) {
                        parsed = new Failure(jsonError);
                    }
                    // Any body that is not JSON, for example an HTML 502 page, becomes {"error":
                    // message} carrying the status code, so callers always get a JSONObject.
                    if (Results.exceptionOrNull(parsed) != null) {
                        parsed = new JSONObject().put("error", Strings.format("激活服务器响应异常（{0}）", new Object[]{Integer.valueOf(responseCode)}));
                    }
                    return (JSONObject) parsed;
                } catch (IOException ioError) {
                    lastIOException = ioError;
                } finally {
                    // Runs on every path, including the successful return above.
                    conn.disconnect();
                }
            }
            // After every server failed, throws the last I/O error, or a generic one when the list
            // had no servers.
            throw (lastIOException != null ? lastIOException : new IOException(Strings.format("无法连接激活服务器", new Object[0])));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Uses a 15-second read timeout and the 8-second connect timeout set in postJson.
     */
    public static JSONObject postLicense(String path, JSONObject body) {
        return postJson(path, body, 15_000, new ValueMapper(6));
    }

    /**
     * With fastRefresh on, first tries a raw socket to the first server; an exception or a null
     * result falls back to postLicense.
     */
    public static JSONObject requestLicense(String path, JSONObject body) {
        if (AppState.fastRefresh) {
            Object viaSocket;
            try {
                viaSocket = postOverSocket((String) ListUtils.first(licenseServers), path, body);
            } catch (Throwable socketError) {
                viaSocket = new Failure(socketError);
            }
            JSONObject json = (JSONObject) (viaSocket instanceof Failure ? null : viaSocket);
            if (json != null) return json;
        }
        return postLicense(path, body);
    }

    /**
     * Reschedules itself about every 5 seconds. Ten minutes after qrStartTime it instead cancels
     * the session, sets the expiry message and notifies pollListener. Posts carry pollToken, so
     * cancelRenew can drop one that is still waiting.
     */
    public static void schedulePoll(int generation, Task2 onStateChanged) {
        if (SystemClock.elapsedRealtime() - qrStartTime > 600_000L) {
            cancelRenew();
            pollMessage = Strings.format("二维码已过期，按确认刷新", new Object[0]);
            Task2 listener = pollListener;
            if (listener != null) listener.invoke();
            return;
        }
        App.mainHandler.postAtTime(new DispatchRunnable(generation, onStateChanged, 5), pollToken, SystemClock.uptimeMillis() + 5_000L);
    }

    /**
     * Waits until one second after the trial end, but never less than j. For example, with the
     * trial ending 3,600 s from now the delay is 3,601,000 ms; with an end already past, the delay
     * is j. Outside a trial, the pending task is only removed.
     */
    public static void scheduleRenew(long j) {
        Handler handler = App.mainHandler;
        handler.removeCallbacks(renewTask);
        if (!isInTrial()) return;
        // getTrialLeft is in epoch seconds, so it is scaled to milliseconds before wall-clock now
        // is subtracted.
        long trialLeftMs = (getTrialLeft() * 1000) - System.currentTimeMillis() + 1000;
        long delayMs = Math.max(trialLeftMs, j);
        handler.postDelayed(renewTask, delayMs);
    }

    /**
     * Applies a server answer. It returns null when the answer held "state" and was applied, and
     * otherwise the error text, leaving licenseState untouched.
     */
    public static String applyResponse(JSONObject jsonObject) {
        // "devices" is taken out before the object is stored and is saved separately, even when
        // the answer turns out to be an error.
        Object remove = jsonObject.remove("devices");
        JSONObject devices = null;
        if (remove instanceof JSONObject) devices = (JSONObject) remove;
        if (devices != null) saveProDevices(devices);
        // A "none" state drops the stored device list and "proCode" and caches the empty device
        // list as loaded.
        if (StringUtils3.areEqual(jsonObject.optString("state"), "none")) {
            SynchronizedLazy appContext = AppSettings.preferencesHolder;
            if (AppSettings.getPreferences().contains("proDevices")) {
                AppSettings.getPreferences().edit().remove("proDevices").remove("proDevicesAt").apply();
            }
            proDevicesLoaded = true;
            proDevicesCache = null;
            if (AppSettings.getPreferences().contains("proCode")) {
                AppSettings.getPreferences().edit().remove("proCode").apply();
            }
        }
        String str = null;
        if (!jsonObject.has("state")) {
            String optString = jsonObject.optString("error");
            // An empty "error" counts as absent, so the default message is used.
            if (optString.length() == 0) optString = null;
            return optString != null ? Strings.translate(optString) : Strings.format("激活服务器响应异常", new Object[0]);
        }
        // The old Pro flag and lease are captured before the replacement, so notifyStateChanged
        // can tell whether they changed.
        ObjectPair pair2 = new ObjectPair(isPro(), licenseState.optLong("lease"));
        licenseState = jsonObject;
        notifyStateChanged(pair2);
        return str;
    }

    /**
     * Asks the server about the trial at most once while trialPromptSent stays set. trialSeen is
     * true while a trial end exists, and otherwise comes from the "trialEnded" preference. A
     * request is sent either when the state is "none" and no trial was seen, or when a trial was
     * seen, a trial end exists or the state is "none", and the stored "trialAskedVersion" is below
     * 484783.
     */
    public static void maybeShowTrialPrompt() {
        if (!ready || trialPromptSent) return;
        String state = licenseState.optString("state");
        boolean trialSeen;
        if (getTrialLeft() <= 0L) {
            SynchronizedLazy appContext = AppSettings.preferencesHolder;
            trialSeen = AppSettings.getPreferences().getBoolean("trialEnded", false);
        } else {
            trialSeen = true;
        }
        boolean askStart = StringUtils3.areEqual(state, "none") && !trialSeen;
        boolean shouldAsk;
        if (trialSeen && (getTrialLeft() > 0L || StringUtils3.areEqual(state, "none"))) {
            SynchronizedLazy appContext = AppSettings.preferencesHolder;
            shouldAsk = AppSettings.getPreferences().getInt("trialAskedVersion", 0) < 484783;
        } else {
            shouldAsk = false;
        }
        if (askStart || shouldAsk) {
            trialPromptSent = true;
            long trialLeft = getTrialLeft();
            JSONObject jsonObject = deviceInfo();
            App.executor.execute(new TrialCheckTask(jsonObject, shouldAsk, trialLeft, 1));
        }
    }

    /**
     * Reads a server answer in one of three forms. A non-empty "token" is passed through
     * Native.decodeBytes and parsed as JSON, with the outer "devices" copied into the result.
     * Otherwise a non-empty "revoked" goes through Native.compressBytes and is parsed. Otherwise
     * the input is returned unchanged. Throws JSONException when the native output is not JSON.
     */
    public static JSONObject decodeLicense(JSONObject jsonObject) throws JSONException {
        String token = jsonObject.optString("token");
        String str = null;
        if (!(token.length() > 0)) token = null;
        if (token != null) {
            byte[] bytes = token.getBytes(Charsets.UTF_8);
            byte[] decoded = Native.decodeBytes(bytes);
            JSONObject jSONObject = new JSONObject(new String(decoded, Charsets.UTF_8));
            JSONObject optJSONObject = jsonObject.optJSONObject("devices");
            if (optJSONObject != null) jSONObject.put("devices", optJSONObject);
            return jSONObject;
        }
        String optString = jsonObject.optString("revoked");
        if (optString.length() > 0) str = optString;
        if (str != null) {
            byte[] bytes2 = str.getBytes(Charsets.UTF_8);
            byte[] decoded = Native.compressBytes(bytes2);
            return new JSONObject(new String(decoded, Charsets.UTF_8));
        }
        return jsonObject;
    }

    /** Returns the trial notice to show now, marking it as shown, or null. */
    public static TrialState nextTrialNotice() {
        // An EXTENDED notice wins once: it clears the "trialExtended" flag and marks STARTED as
        // shown so that notice is not shown next.
        boolean inTrial = isInTrial();
        TrialState started = TrialState.STARTED;
        if (inTrial) {
            SynchronizedLazy appContext = AppSettings.preferencesHolder;
            if (AppSettings.getPreferences().getBoolean("trialExtended", false)) {
                AppSettings.getPreferences().edit().putBoolean("trialExtended", false).putBoolean("trialNotice." + started, true).apply();
                return TrialState.EXTENDED;
            }
        }
        TrialState trialState;
        // getRemainingDays never returns less than 1, so any trial ending within about a day gives
        // LAST_DAY.
        if (isInTrial() && getRemainingDays() <= 1) {
            trialState = TrialState.LAST_DAY;
        } else if (isInTrial()) {
            trialState = started;
        } else {
            // Outside a trial, only a non-Pro state with a recorded trial end yields ENDED;
            // otherwise there is no notice.
            if (isPro() || getTrialLeft() <= 0L) {
                return null;
            }
            trialState = TrialState.ENDED;
        }
        String key = "trialNotice." + trialState;
        SynchronizedLazy appContext = AppSettings.preferencesHolder;
        // Each notice is returned once per preference key. Showing any notice other than STARTED
        // also marks STARTED, so a first call on the last day returns LAST_DAY and later calls
        // return null.
        if (!AppSettings.getPreferences().getBoolean(key, false)) {
            SharedPreferences.Editor editor = AppSettings.getPreferences().edit().putBoolean(key, true);
            if (trialState != started) {
                editor.putBoolean("trialNotice." + started, true);
            }
            editor.apply();
            return trialState;
        }
        return null;
    }

    /**
     * Unforced calls run at most once per hour; forced calls still need ready.
     */
    public static void refreshIfStale(boolean force) {
        long nowMs = SystemClock.elapsedRealtime();
        if (!ready || (!force && nowMs - lastCheckTime < 3600_000L)) return;
        lastCheckTime = nowMs;
        App.executor.execute(new ActionTask4(25));
    }

    public static void startPairing(String code, int generation) {
        long nowMs = SystemClock.elapsedRealtime();
        // The task gets the elapsed-realtime start time along with the code and generation.
        App.executor.execute(new PairWaitTask(code, generation, nowMs, 0));
    }

    /**
     * The three limit messages already read as complete sentences and are returned as they are;
     * any other text is put into the "is a Pro feature" template. A null argument throws at
     * getClass.
     */
    public static String proFeatureLabel(String str) {
        str.getClass();
        if (!str.equals(Strings.format("试用期订阅、本地文件共限 3 个，更多需 Pro", new Object[0])) && !str.equals(Strings.format("免费版可用 1 个订阅或本地文件，更多需 Pro", new Object[0])) && !str.equals(Strings.format("免费版空白配置最多 10 个频道，更多需 Pro", new Object[0]))) {
            return Strings.format("{0}为 Pro 功能", new Object[]{str});
        }
        return str;
    }

    /** Allows one request per key per minute. */
    public static boolean tryAcquireRequest(String str) {
        // A null key throws here. For example, a key granted at t=0 is refused at 30 s and granted
        // again at 60 s, which starts a new window.
        str.getClass();
        long nowMs = SystemClock.elapsedRealtime();
        HashMap map = lastRequestTimes;
        Long last = (Long) map.get(str);
        if (last != null && nowMs - last.longValue() < 60_000L) return false;
        map.put(str, nowMs);
        return true;
    }

    public static void startPurchase(BinaryFunction list) {
        try {
            String optString = licenseState.optString("token");
            // With no token, the function gets null and a message synchronously, and nothing is
            // queued.
            if (optString.length() == 0) {
                list.apply(null, Strings.format("本机还未激活 Pro", new Object[0]));
                return;
            }
            JSONObject body = new JSONObject().put("token", optString).put("buy", true);
            App.executor.execute(new PurchaseTask(body, list, 24));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Runs the task now when ready; otherwise it is queued in pendingCallbacks and this method
     * does not run it. Only the first queued call while not ready starts the load task.
     */
    public static void whenReady(Task2 supplier) {
        if (ready) {
            supplier.invoke();
            return;
        }
        pendingCallbacks.add(supplier);
        if (fetchPending) return;
        fetchPending = true;
        App.executor.execute(new ActionTask4(26));
    }

    /** whenReady under the name some callers use. */
    public static void schedule(Task2 supplier) {
        whenReady(supplier);
    }

    public static void requestPro(String source, boolean z, BinaryFunction converter) {
        // A null source throws before anything is queued.
        source.getClass();
        whenReady(new PurchaseRequestTask(source, z, converter, 0));
    }

    /** Waits up to two seconds for the license to load, off the main thread only. */
    public static void awaitReady() {
        if (!latchTimedOut) {
            CountDownLatch latch = readyLatch;
            // Waits only while the latch is still up and only off the main looper, so the UI
            // thread never blocks here.
            if (latch.getCount() != 0L && !StringUtils3.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                Object result;
                try {
                    result = latch.await(2L, TimeUnit.SECONDS);
                } catch (Throwable awaitError) {
                    result = new Failure(awaitError);
                }
                // A true await means the latch opened. An await that threw, such as on interrupt,
                // counts as opened, so only a real two-second timeout disables later waits.
                if (!(Boolean) (result instanceof Failure ? Boolean.TRUE : result)) {
                    latchTimedOut = true;
                }
            }
        }
    }

    /**
     * Always syncs the "proHint" preference that isPro reads before ready, and reschedules the
     * trial renewal. The wider refresh runs only when the (isPro, lease) pair differs from the one
     * captured before the state change: preview ids are pushed to native, caches are cleared,
     * listeners are told about LICENSE and EPG, playlist sources reload, the header-rule cache is
     * emptied and the active profile loads again.
     */
    public static void notifyStateChanged(ObjectPair orDefault) {
        SynchronizedLazy appContext = AppSettings.preferencesHolder;
        if (AppSettings.getPreferences().getBoolean("proHint", false) != isPro()) {
            AppSettings.getPreferences().edit().putBoolean("proHint", isPro()).apply();
        }
        scheduleRenew(1000L);
        ObjectPair pair2 = new ObjectPair(isPro(), licenseState.optLong("lease"));
        if (!orDefault.equals(pair2)) {
            if (PreviewManager.initialized) {
                long handle = PreviewManager.getHandle();
                int[] activeIds = PreviewManager.previewIds;
                Native.setIdList(handle, SystemClock.elapsedRealtime(), activeIds);
                PreviewManager.applyCommands();
            }
            AppState appState = AppState.INSTANCE;
            // AppState.cache maps are cleared only when Native.toIndex(1) returns something other
            // than 1.
            if (Native.toIndex(1) != 1) {
                Caches cache = AppState.cache;
                ((HashMap) cache.primary).clear();
                ((HashMap) cache.secondary).clear();
            }
            AppState.notifyListeners(MainSection.LICENSE);
            AppState.refreshPlaylists();
            AppState.notifyListeners(MainSection.EPG);
            if (AppState.activeLoaded) {
                AppState.reloadCurrentProfile();
            }
            // Collects the playlist slots that are not null; with none, the list becomes null and
            // no source load happens.
            ArrayList list = new ArrayList();
            for (ChannelState playlistSlot : AppState.playlistSlots) {
                if (playlistSlot != null) {
                    list.add(playlistSlot);
                }
            }
            if (list.isEmpty()) {
                list = null;
            }
            if (list != null) {
                List kept;
                // For Pro, keeps slots that have no items of their own but for which
                // AppState.getSourceChannels returns something; without Pro the list is empty.
                if (isPro()) {
                    ArrayList filtered = new ArrayList();
                    kept = filtered;
                    int size = list.size();
                    int i = 0;
                    while (i < size) {
                        Object item = list.get(i);
                        i++;
                        ChannelState slot = (ChannelState) item;
                        Collection items = slot.pendingItems;
                        if (items != null && !items.isEmpty()) {
                            continue;
                        }
                        if (!AppState.getSourceChannels(slot.key).isEmpty()) {
                            filtered.add(item);
                        }
                    }
                } else {
                    kept = EmptyList.INSTANCE;
                }
                AppState.loadSourcesAsync(list, new ListTask(1, kept));
            }
            AbstractMap map = HeaderRules.lruCache;
            // The header-rule cache is locked while it is cleared.
            synchronized (map) {
                map.clear();
            }
            if (HeaderRules.ruleCount > 0 && AppState.epgEnabled != Native.isAvailable()) AppState.flushPending();
            Profile active = AppState.findActiveProfile();
            // The active profile is marked unloaded before reloading only when it is non-manual
            // and is the active source, or manual while AppState.filtered is set; otherwise it
            // loads without that reset.
            if (active != null && (!active.isManual() && StringUtils3.areEqual(AppState.activeSourceId, active.id) || active.isManual() && AppState.filtered)) {
                AppState.activeLoaded = false;
                appState.loadActiveProfile();
            } else {
                appState.loadActiveProfile();
            }
            Task2 listener = stateListener;
            if (listener != null) listener.invoke();
        }
    }

    /** deviceInfo under the name some callers use. */
    public static JSONObject requestBody() {
        return deviceInfo();
    }

    /** decodeLicense under the name some callers use. */
    public static JSONObject parseResponse(JSONObject jsonObject) throws JSONException {
        return decodeLicense(jsonObject);
    }

    /**
     * Copies the identity fields from licenseState, with missing ones sent as empty strings, and
     * adds the app version and device form.
     */
    public static JSONObject deviceInfo() {
        try {
            return new JSONObject().put("device", licenseState.optString("device")).put("cert", licenseState.optString("cert")).put("model", licenseState.optString("model")).put("platform", licenseState.optString("platform")).put("ver", "1.4.6").put("form", getDeviceForm());
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * True for a Pro state ("active" or "grace") whose "trial" value is 0 or absent.
     */
    public static boolean isActiveTrial() {
        return isPro() && getTrialLeft() == 0;
    }

    /** Loads the cached device list from preferences once. */
    public static ProDevices loadProDevices() {
        // The loaded flag is set before parsing, so a broken stored value is read once and leaves
        // the cache null.
        if (!proDevicesLoaded) {
            proDevicesLoaded = true;
            SynchronizedLazy appContext = AppSettings.preferencesHolder;
            SharedPreferences preferences = AppSettings.getPreferences();
            ProDevices proDevices = null;
            String string = preferences.getString("proDevices", null);
            if (string != null) {
                Object parsed;
                try {
                    parsed = Preconditions.parseProDevices(new JSONObject(string));
                } catch (Throwable jsonError) {
                    parsed = new Failure(jsonError);
                }
                if (!(parsed instanceof Failure)) {
                    proDevices = (ProDevices) parsed;
                }
            }
            proDevicesCache = proDevices;
        }
        return proDevicesCache;
    }

    public static String lifetimeDescription() {
        return Strings.format("一次买断，永久使用。Android 手机、Android 电视通用", new Object[0]);
    }

    /**
     * True for the "grace" and "expired" states; note "grace" also counts as Pro in isPro.
     */
    public static boolean isLapsing() {
        String optString = licenseState.optString("state");
        return StringUtils3.areEqual(optString, "grace") || StringUtils3.areEqual(optString, "expired");
    }

    /**
     * A television gives an empty string; otherwise a smallest width of 600 dp or more is
     * "tablet". For example, 411 dp gives "phone".
     */
    public static String getDeviceForm() {
        App app = App.instance;
        if (DeviceUtils.isTelevision(MediaUtil.getAppContext())) return "";
        if (MediaUtil.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return "tablet";
        }
        return "phone";
    }

    public static String getServerUrl() {
        return ListUtils.first(licenseServers) + "/m";
    }

    /**
     * A Pro state means "active" or "grace".
     */
    public static boolean isPro() {
        if (ready) {
            String optString = licenseState.optString("state");
            return StringUtils3.areEqual(optString, "active") || StringUtils3.areEqual(optString, "grace");
        }
        SynchronizedLazy appContext = AppSettings.preferencesHolder;
        return AppSettings.getPreferences().getBoolean("proHint", false);
    }

    public static int getRemainingDays() {
        // Ceiling of the days until the trial end, at least 1. For example, an end 90,000 s away
        // gives (90,000 + 86,399) / 86,400 = 2.
        int daysLeft = (int) ((getTrialLeft() - System.currentTimeMillis() / 1000L + 86399L) / 86400L);
        if (daysLeft < 1) {
            return 1;
        }
        return daysLeft;
    }

    public static boolean isExpired() {
        // Non-Pro with a recorded trial end is true; with none, the "trialEnded" preference
        // decides.
        if (isPro()) return false;
        if (getTrialLeft() > 0) return true;
        SynchronizedLazy appContext = AppSettings.preferencesHolder;
        return AppSettings.getPreferences().getBoolean("trialEnded", false);
    }

    /** Trial end as epoch seconds, 0 when there is no trial. */
    public static long getTrialLeft() {
        return licenseState.optLong("trial");
    }

    public static boolean isInTrial() {
        return isPro() && getTrialLeft() > 0L;
    }

    /** Pro features (such as the programme guide) are on: isPro under the name some callers use. */
    public static boolean isEnabled() {
        return isPro();
    }

    /** refreshIfStale, unforced, under the name some callers use. */
    public static void refresh() {
        refreshIfStale(false);
    }

    /** applyResponse under the name some callers use: null when the answer was applied, else the message. */
    public static String validateLicense(JSONObject jsonObject) {
        return applyResponse(jsonObject);
    }

    /** isInTrial under the name some callers use. */
    public static boolean isTrial() {
        return isInTrial();
    }

    public static void saveProDevices(JSONObject jsonObject) {
        // Nothing is stored or changed when the object does not parse as a device list.
        ProDevices proDevices = Preconditions.parseProDevices(jsonObject);
        if (proDevices == null) return;
        SynchronizedLazy appContext = AppSettings.preferencesHolder;
        // The wall-clock "proDevicesAt" stamp lets checkLicense treat the list as fresh for 24
        // hours.
        AppSettings.getPreferences().edit().putString("proDevices", jsonObject.toString()).putLong("proDevicesAt", System.currentTimeMillis()).apply();
        proDevicesLoaded = true;
        proDevicesCache = proDevices;
        proDevicesStale = false;
        Task2 listener = proChangeListener;
        if (listener != null) listener.invoke();
    }

    public static void sendLanActivation(String lan, int generation) {
        try {
            // Drops pending LAN posts and any running poll before sending one request with the
            // "lan" field added.
            App.mainHandler.removeCallbacksAndMessages(lanToken);
            NsdOwner task = pollTask;
            if (task != null) {
                task.cancel();
            }
            JSONObject body = deviceInfo().put("lan", lan);
            App.executor.execute(new LanRequestTask(body, generation, lan, 5));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public static void pollLan(String lan, int generation) {
        // Calls from an older generation do nothing. Within 10 minutes of pairing start, a new
        // poll task starts; after that, pairing stops with an expiry message.
        if (generation == pollGeneration) {
            if (SystemClock.elapsedRealtime() - pairingStartTime <= 600_000L) {
                pendingKeys.clear();
                // The UiTask is built before the NsdOwner exists, so it gets a holder that
                // receives the task just after.
                ResultHolder holder = new ResultHolder();
                NsdOwner task = new NsdOwner(new UiTask(generation, holder, lan));
                holder.value = task;
                pollTask = task;
                task.start();
                return;
            }
            stopLanActivation();
            statusMessage = Strings.format("已过期，请重新激活", new Object[0]);
            Task2 listener = pollListener;
            if (listener != null) listener.invoke();
        }
    }

    public static void stopLanActivation() {
        // Bumping the generation first makes any queued pollLan or callback from the old session
        // do nothing.
        pollGeneration++;
        App.mainHandler.removeCallbacksAndMessages(lanToken);
        NsdOwner task = pollTask;
        if (task != null) {
            task.cancel();
        }
        pollTask = null;
    }

    public static void startLanActivation(String lan) {
        stopLanActivation();
        // Read after stopLanActivation, so this session has its own generation.
        int generation = pollGeneration;
        pairingStartTime = SystemClock.elapsedRealtime();
        statusMessage = Strings.format("请打开另一台电视上的 StreamBox，停在首页，这台会自动完成激活", new Object[0]);
        Task2 listener = pollListener;
        if (listener != null) listener.invoke();
        boolean localReady = LocalNetworkPermission.enabled;
        LocalNetworkPermission.requestLocalNetworkPermission("http://streambox.example/", false, new DispatchTask(generation, lan, 2));
    }

    /**
     * Puts the token into the caller's own body object. With no token, the callback gets a message
     * synchronously and nothing is sent.
     */
    public static void sendAuthed(String path, JSONObject body, Callback callback) {
        String token = licenseState.optString("token");
        if (token.length() == 0) {
            callback.invoke(Strings.format("本机还未激活 Pro", new Object[0]));
            return;
        }
        try {
            body.put("token", token);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        App.executor.execute(new DispatchTask8(path, body, callback, 15));
    }

    public static void retryRenew(int generation) {
        // Calls from an old QR session are ignored; when isActiveTrial already holds, the session
        // ends instead of asking again.
        if (generation != checkGeneration) return;
        if (isActiveTrial()) {
            cancelRenew();
        } else {
            JSONObject body = deviceInfo();
            App.executor.execute(new DispatchRunnable(body, generation, 3));
        }
    }

    public static void cancelRenew() {
        // Does nothing when no QR session is running; otherwise bumps the generation and drops the
        // session's pending posts.
        if (qrStartTime == 0L) return;
        checkGeneration++;
        qrStartTime = 0L;
        pollCode = null;
        App.mainHandler.removeCallbacksAndMessages(pollToken);
        HttpURLConnection connection = activeConnection;
        if (connection != null) {
            // The open connection is closed on the executor rather than on the calling thread.
            App.executor.execute(new ConnectionCloser(connection, 2));
        }
    }

    /**
     * Posts the request over a plain socket to the first IPv4 address of the host.
     * Returns null when no IPv4 address exists or the response cannot be parsed.
     */
    public static JSONObject postOverSocket(String baseUrl, String path, JSONObject body) throws IOException, JSONException {
        URL url = new URL(baseUrl + path);
        boolean https = StringPrefixes.textEquals(url.getProtocol(), "https");
        // Without an explicit port, https uses 443 and http uses 80.
        int port = url.getPort() > 0 ? url.getPort() : (https ? 443 : 80);
        InetAddress[] addresses = InetAddress.getAllByName(url.getHost());
        InetAddress firstIPv4 = null;
        int i = 0;
        int length = addresses.length;
        while (i < length) {
            InetAddress address = addresses[i];
            if (address instanceof Inet4Address) {
                firstIPv4 = address;
                break;
            }
            i++;
        }
        if (firstIPv4 == null) return null;
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(firstIPv4, port), 5_000);
            socket.setSoTimeout(15_000);
            if (https) {
                SocketFactory factory = SSLSocketFactory.getDefault();
                // The TLS socket wraps the connected one with autoClose set, and replaces the
                // variable, so the finally block closes both.
                SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) factory).createSocket(socket, url.getHost(), port, true);
                socket = sslSocket;
                sslSocket.startHandshake();
                // A layered SSLSocket does not check the host name itself, so the default HTTPS
                // verifier is run here, and a mismatch returns null.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), sslSocket.getSession())) {
                    return null;
                }
            }
            socket.setSoTimeout(15_000);
            String jSONObject = body.toString();
            byte[] bytes = jSONObject.getBytes(Charsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            sb.append("POST " + url.getPath() + " HTTP/1.1\r\nHost: " + url.getHost());
            // "Connection: close" makes the server end the stream, which ends the read loop below;
            // "Accept-Encoding: identity" asks for an uncompressed body.
            sb.append((url.getPort() > 0 ? ":" + url.getPort() : "") + "\r\nUser-Agent: StreamBox/1.4.6\r\nContent-Type: application/json\r\nContent-Length: " + bytes.length + "\r\nAccept-Encoding: identity\r\nConnection: close\r\n\r\n");
            OutputStream outputStream = socket.getOutputStream();
            byte[] bytes2 = sb.toString().getBytes(Charsets.UTF_8);
            outputStream.write(ArrayJoiner.concat(bytes2, bytes));
            outputStream.flush();
            byte[] buf = new byte[64 * 1024];
            InputStream inputStream = socket.getInputStream();
            int pos = 0;
            while (pos < 64 * 1024) {
                int n = inputStream.read(buf, pos, (64 * 1024) - pos);
                if (n < 0) break;
                pos += n;
            }
            // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets and the
            // body bytes can be restored exactly later.
            String response = new String(buf, 0, pos, Charsets.ISO_8859_1);
            int headEnd = StringUtils.indexOf(response, "\r\n\r\n", 0, false, 6);
            if (headEnd <= 0) return null;
            List linesList = StringUtils.split(response.substring(0, headEnd), new String[]{"\r\n"});
            // The status is the second space-separated token of the first line; for example,
            // "HTTP/1.1 200 OK" gives "200".
            String statusToken = (String) ListUtils.getOrNull(1, StringUtils.split((CharSequence) ListUtils.first(linesList), new char[]{' '}));
            if (statusToken == null) return null;
            Integer statusCode = NumberParser.toIntOrNull(statusToken, 10);
            if (statusCode == null) return null;
            String bodyText = response.substring(headEnd + 4);
            boolean hasChunked = false;
            if (!linesList.isEmpty()) {
                Iterator iter = linesList.iterator();
                while (iter.hasNext()) {
                    String line = (String) iter.next();
                    // Header names are matched case-insensitively.
                    if (StringUtils2.startsWith(line, "transfer-encoding:", true) && StringUtils.contains(line, "chunked", true)) {
                        hasChunked = true;
                        break;
                    }
                }
            }
            if (hasChunked) {
                // Decode a chunked transfer body.
                StringBuilder sb2 = new StringBuilder();
                // Each chunk is a hex size line followed by that many bytes. For example,
                // "5\r\nhello\r\n0\r\n\r\n" yields "hello", and "1a" would mean 26 bytes.
                // Extensions after ';' are ignored. A missing line end, a bad size or a short
                // chunk returns null.
                while (true) {
                    int lineEnd = StringUtils.indexOf(bodyText, "\r\n", 0, false, 6);
                    if (lineEnd < 0) return null;
                    String sizeLine = bodyText.substring(0, lineEnd);
                    Integer size = NumberParser.toIntOrNull(StringUtils.trim(StringUtils.substringBefore(sizeLine, ';', sizeLine)).toString(), 16);
                    if (size == null) return null;
                    int chunkSize = size.intValue();
                    if (chunkSize == 0) {
                        bodyText = sb2.toString();
                        break;
                    }
                    int start = lineEnd + 2;
                    int end = chunkSize + start;
                    if (bodyText.length() < end) return null;
                    sb2.append(bodyText, start, end);
                    bodyText = StringUtils.removePrefix(bodyText.substring(end), "\r\n");
                }
            }
            // Turns the chars back into the original bytes and decodes them as UTF-8.
            String text = new String(Objects.requireNonNull(bodyText.getBytes(Charsets.ISO_8859_1)), Charsets.UTF_8);
            Object parsed;
            try {
                parsed = new JSONObject(text);
            } catch (Throwable jsonError) {
                parsed = new Failure(jsonError);
            }
            // A JSON body is returned whatever the status code; a body that is not JSON becomes an
            // error object carrying the code.
            return (JSONObject) (Results.exceptionOrNull(parsed) != null
                    ? new JSONObject().put("error", Strings.format("激活服务器响应异常（{0}）", new Object[]{statusCode}))
                    : parsed);
        } finally {
            // Errors from closing are ignored so they cannot hide the result or the original
            // exception.
            try {
                socket.close();
            } catch (Throwable closeError) {
            }
        }
    }

    /**
     * Applies the state snapshot held by Native, but only when its "state" differs from the
     * current one; a snapshot that does not parse is ignored.
     */
    public static void reloadState() {
        if (!ready) return;
        Object parsed;
        try {
            parsed = new JSONObject(new String(Native.readSnapshot(), Charsets.UTF_8));
        } catch (Throwable jsonError) {
            parsed = new Failure(jsonError);
        }
        JSONObject jsonObject = (JSONObject) (parsed instanceof Failure ? null : parsed);
        if (jsonObject == null || StringUtils3.areEqual(jsonObject.optString("state"), licenseState.optString("state"))) return;
        applyResponse(jsonObject);
    }

    /**
     * Runs only when ready, isActiveTrial holds, no check is in flight and a token exists.
     * Unforced calls are also skipped when fastRefresh is on, a renewal is out, the cached device
     * list was saved less than 24 hours ago, or the last check was under six hours ago.
     */
    public static void checkLicense(boolean force, Callback callback) {
        try {
            if (!ready || !isActiveTrial() || checkInFlight) return;
            String token = licenseState.optString("token");
            if (token.length() == 0) return;
            if (!force) {
                if (AppState.fastRefresh || requesting) return;
                boolean hasValidCache = false;
                if (loadProDevices() != null) {
                    long now = System.currentTimeMillis();
                    SynchronizedLazy appContext = AppSettings.preferencesHolder;
                    long cacheAge = now - AppSettings.getPreferences().getLong("proDevicesAt", 0L);
                    // A negative age, such as after the clock moved back, counts as stale.
                    hasValidCache = 0L <= cacheAge && cacheAge < 86_400_000L;
                }
                if (hasValidCache) return;
                if (lastCheckElapsed != 0L && SystemClock.elapsedRealtime() - lastCheckElapsed < 21_600_000L) return;
            }
            lastCheckElapsed = SystemClock.elapsedRealtime();
            checkInFlight = true;
            Task2 listener = proChangeListener;
            // The listener runs after checkInFlight is set, so it already sees the check in
            // flight.
            if (listener != null) listener.invoke();
            JSONObject body = new JSONObject().put("token", token);
            App.executor.execute(new ApiRequestTask(body, callback, 0));
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the original throwable leaves unchanged; the
     * return type lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

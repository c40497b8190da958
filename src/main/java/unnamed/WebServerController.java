/*
 * Controls a local web server whose whole state sits in static fields. updateServer compares the
 * requested local-only, LAN and session flags with the current ones. It then either tears the
 * server down on a background executor, or creates a native handle, loads or generates a
 * 12-character key and a 16-character pair code kept in the "web" preferences, and starts a daemon
 * worker before applying the flags. isKnownCode checks peers against those codes, createCodeBitmap
 * renders a natively encoded matrix, and getLocalUrl builds an address from the active network.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class WebServerController {
    public static Session session;
    public static ServerDialogAction statusCallback;
    public static RetryTimer server;
    /**
     * Created on first use; updateServer runs the shutdown and handle-release work on it, off the
     * caller's thread.
     */
    public static final SynchronizedLazy executor = new SynchronizedLazy(new LazyProvider(9));
    public static boolean localOnly;
    public static boolean lanEnabled;
    public static boolean sessionActive;
    /**
     * key and pair start empty and are filled by updateServer, and isKnownCode treats an empty
     * value as never matching.
     */
    public static String key = "";
    public static String pair = "";
    public static long lastStartTime;
    public static int port;
    public static ServerDialogAction listener;
    public static ActionHandler handler;

    public static boolean isRunning() {
        return server != null;
    }

    public static String generatePairCode() {
        // Draws 16 characters from the 31-character alphabet with SecureRandom and saves them
        // under "pair" in the "web" preferences before returning; apply writes the preference
        // asynchronously.
        Random random = new SecureRandom();
        char[] chars = new char[16];
        for (int i = 0; i < 16; i++) {
            chars[i] = "abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31));
        }
        String code = new String(chars);
        App app = App.instance;
        AppHolder.getApp().getSharedPreferences("web", 0).edit().putString("pair", code).apply();
        return code;
    }

    /**
     * Returns how many more profiles of the given kind fit: the native limit for mode, minus the
     * profiles whose isManual matches mode being "manual", floored at 0. A limit of
     * Integer.MAX_VALUE returns -1, and the limit is 0 when Native.isReady is false. Example:
     * limit 5 with 3 matching profiles gives 2.
     */
    public static final int countOtherDevices(String mode) {
        int limit;
        if (Native.isReady(TextUtil.encode(mode))) {
            limit = Native.mapIndex(TextUtil.encode(mode));
        } else {
            limit = 0;
        }
        if (limit == Integer.MAX_VALUE) {
            return -1;
        }
        List devices = AppState.profiles;
        int used;
        if (devices != null && devices.isEmpty()) {
            used = 0;
        } else {
            Iterator iterator = devices.iterator();
            used = 0;
            while (iterator.hasNext()) {
                // ++used < 0 can only become true on int overflow, which is reported through
                // ListUtils2.throwCountOverflow.
                if (((Profile) iterator.next()).isManual() == mode.equals("manual") && ++used < 0) {
                    ListUtils2.throwCountOverflow();
                    throw null;
                }
            }
        }
        int remaining = limit - used;
        if (remaining < 0) {
            return 0;
        }
        return remaining;
    }

    // The native encoder returns the module count as two big-endian bytes, followed by one byte per module.
    public static Bitmap createCodeBitmap(String text, int size) {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        byte[] matrix = Native.encodeBytes(bytes);
        // Fewer than two bytes means there is no size header, so no bitmap is produced.
        if (matrix.length < 2) {
            return null;
        }
        int modules = (matrix[0] & 0xff) << 8 | matrix[1] & 0xff;
        // quietZone is the side length in modules, including a 2-module margin on each side, and
        // each module becomes moduleSize pixels, at least 1. Example: 21 modules and size 300 give
        // 25, moduleSize 12 and a 300-pixel image; size 10 gives moduleSize 1 and a 25-pixel
        // image, larger than requested.
        int quietZone = modules + 4;
        int moduleSize = Math.max(1, size / quietZone);
        int imageSize = quietZone * moduleSize;
        int pixelCount = imageSize * imageSize;
        int[] pixels = new int[pixelCount];
        for (int p = 0; p < pixelCount; p++) {
            // -1 is opaque white in ARGB, so the margin and the empty modules stay white.
            pixels[p] = -1;
        }
        for (int y = 0; y < modules; y++) {
            for (int x = 0; x < modules; x++) {
                // Module bytes follow the 2-byte header in row-major order. Each non-zero byte is
                // drawn in the fixed colour as a moduleSize square, shifted by the 2-module
                // margin.
                if (matrix[y * modules + 2 + x] != 0) {
                    int startX = (x + 2) * moduleSize;
                    int startY = (y + 2) * moduleSize;
                    for (int dy = 0; dy < moduleSize; dy++) {
                        int rowOffset = (startY + dy) * imageSize + startX;
                        Arrays.fill(pixels, rowOffset, rowOffset + moduleSize, -15658735);
                    }
                }
            }
        }
        return Bitmap.createBitmap(pixels, imageSize, imageSize, Bitmap.Config.ARGB_8888);
    }

    /**
     * A peer matches when it equals a non-empty key or a non-empty pair.
     */
    public static boolean isKnownCode(String peerId) {
        return key.length() > 0 && peerId.equals(key) || pair.length() > 0 && peerId.equals(pair);
    }

    /** notifyListener under the name some callers use. */
    public static Unit sendMessage(String message, boolean flag) {
        return notifyListener(message, flag);
    }

    /**
     * Returns Unit.INSTANCE after passing the message to listener, or null when no listener is
     * set.
     */
    public static Unit notifyListener(String message, boolean flag) {
        ServerDialogAction cb = listener;
        if (cb != null) {
            cb.apply(message, flag);
            return Unit.INSTANCE;
        }
        return null;
    }

    public static void updateServer(boolean localOnly, boolean lanEnabled, boolean withSession) {
        boolean startDiscovery = false;
        boolean sessionActive;
        // A session counts only when it is requested and a session object exists.
        if (withSession && session != null) {
            sessionActive = true;
        } else {
            sessionActive = false;
        }
        // Nothing happens unless a flag changed or whether the server is running disagrees with
        // whether any flag is on, so repeated calls with the same flags do nothing.
        if (localOnly != WebServerController.localOnly || lanEnabled != WebServerController.lanEnabled
                || sessionActive != WebServerController.sessionActive
                || (server != null) != (localOnly || lanEnabled || sessionActive)) {
            WebServerController.localOnly = localOnly;
            WebServerController.lanEnabled = lanEnabled;
            WebServerController.sessionActive = sessionActive;
            String pairCode = null;
            // With all flags off, the server reference is cleared and marked inactive at once, and
            // the stopped instance is handed to a ServerRunnable on the executor.
            if (!localOnly && !lanEnabled && !sessionActive) {
                WebServerController.localOnly = false;
                WebServerController.lanEnabled = false;
                WebServerController.sessionActive = false;
                TaskScheduler.flush();
                RetryTimer current = server;
                if (current != null) {
                    server = null;
                    current.active = false;
                    ((ExecutorService) executor.getValue()).execute(new ServerRunnable(current, 0));
                    return;
                }
            } else {
                RetryTimer current = server;
                if (current == null) {
                    App app = App.instance;
                    String cacheDir = AppHolder.getApp().getCacheDir().getAbsolutePath();
                    byte[] cacheDirBytes = cacheDir.getBytes(Charsets.UTF_8);
                    long handle = Native.hashBytes(cacheDirBytes);
                    // A zero handle stops startup with the new flags already stored. The next call
                    // with any flag on tries again, because server is still null.
                    if (handle == 0L) {
                        return;
                    }
                    int serverPort = Native.readHandleCode(handle);
                    if (1 > serverPort || serverPort >= 65536) {
                        // No usable port: release the native handle in the background
                        ((ExecutorService) executor.getValue()).execute(new HandleRunnable(0, handle));
                        return;
                    }
                    String keyCode;
                    // The key is taken from memory, then from the "web" preferences if it has
                    // exactly 12 characters; otherwise a new 12-character code is generated and
                    // stored. In every case it is written to the native handle.
                    if (key.length() > 0) {
                        keyCode = key;
                    } else {
                        SharedPreferences prefs = AppHolder.getApp().getSharedPreferences("web", 0);
                        keyCode = prefs.getString("key", null);
                        stored: {
                            if (keyCode != null) {
                                if (keyCode.length() != 12) {
                                    keyCode = null;
                                }
                                if (keyCode != null) {
                                    break stored;
                                }
                            }
                            Random random = new SecureRandom();
                            char[] chars = new char[12];
                            for (int i = 0; i < 12; i++) {
                                chars[i] = "abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31));
                            }
                            keyCode = new String(chars);
                            prefs.edit().putString("key", keyCode).apply();
                        }
                        key = keyCode;
                    }
                    Charset charset = Charsets.UTF_8;
                    Native.writeBytes(handle, keyCode.getBytes(charset));
                    // The pair code follows the same pattern with length 16, using
                    // generatePairCode, which saves the new code itself.
                    if (pair.length() > 0) {
                        pairCode = pair;
                    } else {
                        App app2 = App.instance;
                        String storedPair = AppHolder.getApp().getSharedPreferences("web", 0).getString("pair", null);
                        if (storedPair != null) {
                            if (storedPair.length() == 16) {
                                pairCode = storedPair;
                            }
                            if (pairCode == null) {
                                pairCode = generatePairCode();
                            }
                        } else {
                            pairCode = generatePairCode();
                        }
                        pair = pairCode;
                    }
                    byte[] pairBytes = pairCode.getBytes(charset);
                    byte[] nameBytes = ((String) TaskScheduler.deviceName.getValue()).getBytes(charset);
                    Native.updateKeys(handle, pairBytes, nameBytes);
                    // server is assigned before the worker thread starts, so isRunning is true
                    // from here, and the daemon flag keeps the thread from holding the process
                    // open.
                    RetryTimer started = server = new RetryTimer(serverPort, handle);
                    Thread thread = new Thread(new BackgroundWorker(handle, started), "dalvitor.web.next");
                    thread.setDaemon(true);
                    thread.start();
                }
                RetryTimer running = server;
                if (running != null) {
                    // Reached both for a new server and for one already running, so a flag change
                    // alone still pushes the local-only setting to native code.
                    Native.setEnabled(running.lastTime, localOnly);
                    if (!lanEnabled) {
                        TaskScheduler.flush();
                        return;
                    }
                    // retryCount serves as the port here, as it does in getLocalUrl.
                    int runningPort = running.retryCount;
                    // LAN discovery is skipped when DebugTagFlags.isLoggable returns true for
                    // "DalviTorNoLan".
                    if (runningPort > 0 && !DebugTagFlags.isLoggable("DalviTorNoLan")) {
                        LatestValueDrainer lanDebounceExecutor = TaskScheduler.lanDebounceExecutor;
                        if (runningPort <= 0) {
                            return;
                        }
                        // Under the drainer's lock, nothing is queued if it already targets this
                        // port and has work pending or running. Otherwise the port and a bumped
                        // targetVersion are recorded, and a DiscoveryRunnable is started only if
                        // running was false; running is set under the lock before that start.
                        synchronized (lanDebounceExecutor.lock) {
                            if (lanDebounceExecutor.epoch == runningPort
                                    && (lanDebounceExecutor.pending != null || lanDebounceExecutor.running)) {
                                return;
                            }
                            lanDebounceExecutor.epoch = runningPort;
                            lanDebounceExecutor.targetVersion += 1L;
                            if (!lanDebounceExecutor.running) {
                                lanDebounceExecutor.running = true;
                                startDiscovery = true;
                            }
                        }
                        if (startDiscovery) {
                            ((Executor) lanDebounceExecutor.source.invoke())
                                    .execute(new DiscoveryRunnable(lanDebounceExecutor, 1));
                        }
                    }
                }
            }
        }
    }

    public static String getLocalUrl() {
        App app = App.instance;
        // Returns null when there is no connectivity manager, no link properties or no suitable
        // address. Otherwise the port is the running server's, or 18888 when no server is running.
        ConnectivityManager manager = AppHolder.getApp().getSystemService(ConnectivityManager.class);
        if (manager != null) {
            LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
            if (properties != null) {
                List<LinkAddress> linkAddresses = properties.getLinkAddresses();
                ArrayList<InetAddress> addresses = new ArrayList<>(ListUtils.sizeOrDefault(linkAddresses, 10));
                for (LinkAddress linkAddress : linkAddresses) {
                    addresses.add(linkAddress.getAddress());
                }
                int size = addresses.size();
                int i = 0;
                InetAddress candidate;
                // First non-loopback IPv4 address of the active network
                do {
                    if (i >= size) {
                        candidate = null;
                        break;
                    }
                    candidate = addresses.get(i);
                    i++;
                } while (!(candidate instanceof Inet4Address) || candidate.isLoopbackAddress());
                if (candidate == null) {
                    return null;
                }
                String hostAddress = candidate.getHostAddress();
                RetryTimer current = server;
                return "http://" + hostAddress + ":" + (current != null ? current.retryCount : 18888);
            }
        }
        return null;
    }
}

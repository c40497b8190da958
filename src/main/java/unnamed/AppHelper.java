/*
 * Gathers static helpers for a media app, plus an abstract frame-decoding hook that subclasses
 * implement. acquireWidevineLicense opens a MediaDrm session and provisions the device through
 * provisionDevice when needed. Both then send their requests through postLicenseRequest, whose
 * reply is read by readLimitedBytes under a shared CancellableRequest. Pairing records live in
 * tv-pairs.json under the no-backup directory: loadPairs and savePairs read and write it, and
 * findPairById and upsertPair build on them. showAddSourceDialog builds an overlay whose open
 * flag, layer and back-callback holders are shared with dismissLayer, closeAndRun and
 * releaseBackCallback, and actionFromClipboard turns clipboard text into the action that dialog
 * runs. The remaining helpers map errors, build cache keys and check preconditions, with messages
 * built by formatMessage.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.drawable.GradientDrawable;
import android.media.DeniedByServerException;
import android.media.MediaCodecInfo;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.ResourceBusyException;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;

import io.dalvitor.App;
import io.dalvitor.Native;
import io.dalvitor.ProfileFormActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppHelper {
    public static boolean enabled;

    public static long timestamp;

    public static Method cachedMethod;

    /**
     * Scans the list that loadPairs rereads from disk on every call and returns the first entry
     * whose id equals the argument, or null. A null id throws NullPointerException at the next
     * line, before any file access.
     */
    public static PairSaveRequest findPairById(String id) {
        id.getClass();
        for (Object next : loadPairs()) {
            if (StringUtils3.areEqual(((PairSaveRequest) next).id, id)) {
                return (PairSaveRequest) next;
            }
        }
        return null;
    }

    /**
     * Unboxes the value held by DrmIds.flag, so a null stored there would throw on unboxing.
     */
    public static boolean isDrmSupported() {
        return (Boolean) DrmIds.flag.get();
    }

    // Accepts "a.b.c.d:port" only when the address lies in a private, link-local or CGNAT range.
    public static boolean isPrivateIpAddress(String url) {
        Pattern pattern = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3}):(\\d{1,5})");
        pattern.getClass();
        Matcher matcher = pattern.matcher(url);
        matcher.getClass();
        IpAddressMatch ipAddressMatch;
        if (!matcher.matches()) {
            ipAddressMatch = null;
        } else {
            ipAddressMatch = new IpAddressMatch(matcher, url);
        }
        if (ipAddressMatch != null) {
            // Group 0 is the whole match, so dropping it leaves exactly five captures: four
            // octets, then the port.
            Iterable dropFirst = ListUtils.drop(1, ipAddressMatch.groups());
            ArrayList arrayList = new ArrayList<>(ListUtils.sizeOrDefault(dropFirst, 10));
            for (String group : (Iterable<String>) dropFirst) {
                // Each group has at most five digits, so parseInt cannot overflow here.
                arrayList.add(Integer.valueOf(Integer.parseInt(group)));
            }
            List octets = ListUtils.take(arrayList, 4);
            for (Object octet : octets) {
                if (((Number) octet).intValue() > 255) {
                    return false;
                }
            }
            int intValue = ((Number) arrayList.get(4)).intValue();
            // Port 0 and ports from 65536 to 99999, which the five-digit pattern still admits,
            // return false.
            if (1 <= intValue && intValue < 65536) {
                int intValue2 = ((Number) arrayList.get(0)).intValue();
                int intValue3 = ((Number) arrayList.get(1)).intValue();
                if (intValue2 == 10 || (intValue2 == 172 && 16 <= intValue3 && intValue3 < 32)
                        || (intValue2 == 192 && intValue3 == 168) || (intValue2 == 169 && intValue3 == 254)
                        || (intValue2 == 100 && 64 <= intValue3 && intValue3 < 128)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scales the value, passes the product through CharUtils.roundUp, and raises any result below
     * 1 to 1, so a derived size is never zero or negative.
     */
    public static final int roundPositive(float value, float scale) {
        int roundUp = CharUtils.roundUp(scale * value);
        if (roundUp < 1) {
            return 1;
        }
        return roundUp;
    }

    /**
     * The first pass replaces each element of the caller's args array with its string form. A null
     * becomes "null", and a toString that throws becomes "<class@hexhash threw ExceptionClass>"
     * after a warning is logged. The second pass fills each "%s" in order and appends any leftover
     * arguments in brackets. For example ("%s is %s", 5) yields "5 is %s", and ("x", 1, 2) yields
     * "x [1, 2]". A null template is treated as the text "null".
     */
    public static String formatMessage(String template, Object... args) {
        String valueOf = String.valueOf(template);
        int argIndex = 0;
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (obj == null) {
                obj = "null";
            } else {
                try {
                    obj = obj.toString();
                } catch (Exception e) {
                    String name = obj.getClass().getName();
                    String objectToString = new StringBuilder(name).append('@')
                            .append(Integer.toHexString(System.identityHashCode(obj))).toString();
                    Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for ".concat(objectToString), e);
                    obj = "<" + objectToString + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = obj;
        }
        // Sizes the builder at the template length plus 16 characters per argument, which is an
        // initial capacity only.
        StringBuilder builder = new StringBuilder(args.length * 16 + valueOf.length());
        int templateStart = 0;
        for (; argIndex < args.length; argIndex++) {
            // Searching from templateStart means a "%s" that came from an inserted argument is
            // never expanded again, because arguments go into the builder, not the template.
            int placeholderStart = valueOf.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(valueOf, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            // Skips the two characters of the "%s" just replaced.
            templateStart = placeholderStart + 2;
        }
        builder.append(valueOf, templateStart, valueOf.length());
        // This branch is reached only when the template ran out of "%s" markers. The remaining
        // arguments are joined with ", " inside " [ ]".
        if (argIndex < args.length) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                builder.append(", ");
                builder.append(args[i]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    /**
     * The order of the checks matters. SocketTimeoutException is a subclass of
     * InterruptedIOException, so it must be tested first or timeouts would map to
     * DefaultLoader.INSTANCE. An existing TranslateException is returned unchanged. Unknown hosts
     * and refused or unroutable connections give Unreachable, SSL failures give a NetworkError,
     * and anything else gives a generic NetworkError.
     */
    public static TranslateException toTranslateError(Throwable throwable) {
        if (throwable instanceof TranslateException) {
            return (TranslateException) throwable;
        }
        if (throwable instanceof java.net.SocketTimeoutException) {
            return TimeoutError.INSTANCE;
        }
        if ((throwable instanceof InterruptedException) || (throwable instanceof InterruptedIOException)) {
            return DefaultLoader.INSTANCE;
        }
        if (throwable instanceof MalformedURLException) {
            return DefaultSingleton.INSTANCE;
        }
        if (throwable instanceof UnknownHostException) {
            return new Unreachable(Localizer.format("找不到翻译服务器，请检查接口地址", new Object[0]));
        }
        if ((throwable instanceof java.net.ConnectException) || (throwable instanceof java.net.NoRouteToHostException) || (throwable instanceof java.net.PortUnreachableException)) {
            return new Unreachable(Localizer.format("无法连接翻译服务，请检查接口地址", new Object[0]));
        }
        if (throwable instanceof SSLException) {
            return new NetworkError(Localizer.format("翻译服务安全连接失败", new Object[0]));
        }
        return new NetworkError(Localizer.format("无法连接翻译服务", new Object[0]));
    }

    /**
     * Builds a MediaDrm for DrmIds.widevineUuid, opens a session, fetches a key request and posts
     * it to the license server. It then installs the reply and returns the drm and session wrapped
     * in DrmIds, which owns them on success. licenseUrl may carry headers after a '|', as
     * parseLicenseUrl explains. A null licenseUrl, userAgent or referer throws
     * NullPointerException at the start.
     */
    public static DrmIds acquireWidevineLicense(byte[] initData, String licenseUrl, String userAgent, String referer, CancellableRequest authVerifyState) {
        try {
            licenseUrl.getClass();
            userAgent.getClass();
            referer.getClass();
            MediaDrm mediaDrm;
            try {
                // Any failure to construct MediaDrm for this scheme is reported as a DrmException
                // saying the device does not support Widevine.
                mediaDrm = new MediaDrm(DrmIds.widevineUuid);
            } catch (Exception unused) {
                throw new DrmException("这台设备不支持 Widevine");
            }
            byte[] sessionId = null;
            try {
                // A device that is not provisioned is provisioned once and the call is retried. A
                // second NotProvisionedException from the retry falls through to the outer catch.
                try {
                    sessionId = mediaDrm.openSession();
                } catch (NotProvisionedException unused) {
                    provisionDevice(mediaDrm, authVerifyState);
                    sessionId = mediaDrm.openSession();
                }
                MediaDrm.KeyRequest keyRequest;
                try {
                    // Requests keys for "cenc" initialization data with key type 1
                    // (MediaDrm.KEY_TYPE_STREAMING) and no optional parameters.
                    keyRequest = mediaDrm.getKeyRequest(sessionId, initData, "cenc", 1, null);
                } catch (NotProvisionedException unused) {
                    provisionDevice(mediaDrm, authVerifyState);
                    keyRequest = mediaDrm.getKeyRequest(sessionId, initData, "cenc", 1, null);
                }
                keyRequest.getClass();
                ObjectPair pair = parseLicenseUrl(licenseUrl);
                String url = (String) pair.first;
                List headers = (List) pair.second;
                byte[] keyData = keyRequest.getData();
                keyData.getClass();
                byte[] response = postLicenseRequest(url, keyData, headers, userAgent, referer, authVerifyState);
                try {
                    // A response the drm rejects becomes a DrmException saying the license reply
                    // is invalid, which the outer catch passes on unchanged.
                    mediaDrm.provideKeyResponse(sessionId, response);
                } catch (Exception unused) {
                    throw new DrmException("Widevine 授权回包不对");
                }
                return new DrmIds(mediaDrm, sessionId);
            } catch (Exception throwable) {
                if (sessionId != null) {
                    UUID uuid = DrmIds.widevineUuid;
                    try {
                        mediaDrm.closeSession(sessionId);
                    } catch (Throwable ignored) {
                    }
                }
                try {
                    mediaDrm.close();
                } catch (Throwable ignored) {
                }
                if (DebugLog.verboseEnabled) {
                    DebugLog.log("Widevine 取授权失败：" + throwable);
                }
                DrmException drmException = null;
                if (throwable instanceof DrmException) {
                    drmException = (DrmException) throwable;
                }
                // A DrmException is rethrown as it is. Any other exception is wrapped with its
                // simple class name, and the second argument is true only for
                // ResourceBusyException. provisionDevice reads that flag back as
                // exception.retryable.
                throw drmException == null
                        ? new DrmException(StringBuilders.concatThree("Widevine 授权失败（", throwable.getClass().getSimpleName(), "）"),
                        throwable instanceof ResourceBusyException)
                        : drmException;
            }
        } catch (Throwable undeclared) {
            // Rethrows whatever escaped, checked exceptions included, without wrapping, through
            // sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Bits in mask remove inputs: 2 drops the clip, 4 drops the file, and 8 clears the stalker
     * flag, so stalker is true unless bit 8 is set. For example, mask 2 opens an empty form
     * flagged stalker. Nothing starts when AppState refuses the required source type, and a toast
     * with the restriction label is shown instead.
     */
    public static void openProfileForm(Activity activity, boolean xtream, JSONObject clip, File file, int mask) {
        AppState appState = AppState.INSTANCE;
        JSONObject clip2 = (mask & 2) != 0 ? null : clip;
        File file2 = (mask & 4) != 0 ? null : file;
        boolean stalker = (mask & 8) == 0;
        // With neither flag set, a "subscription" or a "file" source type is enough. With either
        // flag set, only "subscription" is accepted.
        if (!xtream && !stalker) {
            if (!AppState.hasSourceOfType("subscription") && !AppState.hasSourceOfType("file")) {
                UiKit.showToast(activity, AppState.restrictionLabel("subscription"));
                return;
            }
        } else if (!AppState.hasSourceOfType("subscription")) {
            UiKit.showToast(activity, AppState.restrictionLabel("subscription"));
            return;
        }
        if (clip2 != null) {
            int formFlags = ProfileFormActivity.FORM_FLAGS;
            activity.getClass();
            Intent putExtra = new Intent(activity, ProfileFormActivity.class);
            if (xtream) {
                putExtra.putExtra("xtream", true);
            }
            if (stalker) {
                putExtra.putExtra("stalker", true);
            }
            // optString returns "" for absent keys, so every clip_* extra is present and possibly
            // empty.
            putExtra.putExtra("clip_name", clip2.optString("name")).putExtra("clip_url", clip2.optString("url")).putExtra("clip_epg", clip2.optString("epg"));
            putExtra.putExtra("clip_server", clip2.optString("server")).putExtra("clip_mac", clip2.optString("mac"));
            putExtra.putExtra("clip_user", clip2.optString("user")).putExtra("clip_pass", clip2.optString("pass"));
            putExtra.putExtra("clip_dev1", clip2.optString("dev1")).putExtra("clip_dev2", clip2.optString("dev2")).putExtra("clip_sn", clip2.optString("sn"));
            // The file path is passed only together with a clip. Without a clip the form gets only
            // the mode flags.
            if (file2 != null) {
                putExtra.putExtra("clip_file", file2.getPath());
            }
            activity.startActivity(putExtra);
            return;
        }
        Intent putExtra2 = new Intent(activity, ProfileFormActivity.class);
        if (xtream) {
            putExtra2.putExtra("xtream", true);
        }
        if (stalker) {
            putExtra2.putExtra("stalker", true);
        }
        activity.startActivity(putExtra2);
    }

    // Posts the license request, following up to five redirects by hand.
    public static byte[] postLicenseRequest(String licenseUrl, byte[] body, List headers, String userAgent, String referer, CancellableRequest authVerifyState) throws DrmException {
        URL url;
        int redirects;
        try {
            url = new URL(licenseUrl);
            redirects = 0;
        } catch (Exception unused) {
            throw new DrmException("Widevine 授权地址不对");
        }
        // Each pass of the loop sends one POST. Cancellation is checked before opening each
        // connection and again after it is stored.
        while (!authVerifyState.cancelled) {
            HttpURLConnection httpURLConnection;
            try {
                URLConnection openConnection = url.openConnection();
                openConnection.getClass();
                httpURLConnection = (HttpURLConnection) openConnection;
            } catch (Exception unused) {
                throw new DrmException("Widevine 授权地址不对");
            }
            // The live connection is kept on the shared state while it is in use and cleared in
            // finally.
            authVerifyState.connection = httpURLConnection;
            try {
                if (authVerifyState.cancelled) {
                    throw new DrmException("已取消");
                }
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(10000);
                // Redirects are followed here rather than by HttpURLConnection, so every hop is
                // sent the same POST body and headers under this method's own limit.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                // An empty user agent or referer is simply not sent.
                if (userAgent.length() > 0) {
                    httpURLConnection.setRequestProperty("User-Agent", userAgent);
                }
                if (referer.length() > 0) {
                    httpURLConnection.setRequestProperty("Referer", referer);
                }
                // Adds an octet-stream Content-Type only when no caller header names one, compared
                // without case. Caller headers are applied after it, so a later entry with the
                // same name wins.
                boolean hasContentType = false;
                for (Object header : headers) {
                    if (StringUtils2.equalsIgnoreCase((String) ((ObjectPair) header).first, "Content-Type")) {
                        hasContentType = true;
                        break;
                    }
                }
                if (!hasContentType) {
                    httpURLConnection.setRequestProperty("Content-Type", "application/octet-stream");
                }
                for (ObjectPair pair2 : (List<ObjectPair>) headers) {
                    httpURLConnection.setRequestProperty((String) pair2.first, (String) pair2.second);
                }
                // Fixed-length streaming sends the body with a Content-Length and does not buffer
                // it.
                httpURLConnection.setFixedLengthStreamingMode(body.length);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                try {
                    outputStream.write(body);
                } catch (Throwable th) {
                    AndroidUtil.closeSuppressed(outputStream, th);
                    throw th;
                }
                outputStream.close();
                int responseCode = httpURLConnection.getResponseCode();
                // Any 3xx except 304 counts as a redirect, and a relative Location is resolved
                // against the current URL.
                if (300 <= responseCode && responseCode < 400 && responseCode != 304) {
                    String redirectHeader = httpURLConnection.getHeaderField("Location");
                    if (redirectHeader != null && redirectHeader.length() != 0) {
                        int nextRedirects = redirects + 1;
                        // Counts hops: values 0 to 4 allow a follow, so at most five redirects are
                        // followed. The sixth 3xx, or a 3xx without a Location, ends with an HTTP
                        // error naming the code.
                        if (redirects < 5) {
                            try {
                                url = new URL(url, redirectHeader);
                            } catch (Exception unused) {
                                throw new DrmException("Widevine 授权地址不对");
                            }
                            redirects = nextRedirects;
                            continue;
                        }
                    }
                    throw new DrmException("Widevine 授权失败（HTTP " + responseCode + "）");
                }
                if (200 > responseCode || responseCode >= 300) {
                    // Any other non-2xx reply fails, and is marked retryable only for codes of 500
                    // and above.
                    throw new DrmException("Widevine 授权失败（HTTP " + responseCode + "）", responseCode >= 500);
                }
                // Rejects a declared length above 1 MiB before reading anything. An unknown length
                // (-1) passes, and readLimitedBytes enforces the cap while reading.
                if (httpURLConnection.getContentLength() > 1048576) {
                    throw new DrmException("Widevine 授权回包不对");
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                byte[] readLimitedBytes;
                try {
                    UUID uuid = DrmIds.widevineUuid;
                    inputStream.getClass();
                    readLimitedBytes = readLimitedBytes(inputStream, authVerifyState);
                } catch (Throwable th) {
                    AndroidUtil.closeSuppressed(inputStream, th);
                    throw th;
                }
                inputStream.close();
                return readLimitedBytes;
            } catch (DrmException exception) {
                throw exception;
            } catch (Exception unused) {
                // Any other I/O or protocol error becomes a "server unreachable" DrmException,
                // retryable unless the request was cancelled.
                throw new DrmException("Widevine 授权服务器连不上", !authVerifyState.cancelled);
            } finally {
                authVerifyState.connection = null;
                // Runs on success too, after the body has been read, so the connection never
                // outlives the call.
                httpURLConnection.disconnect();
            }
        }
        // Reached only when cancellation is seen at the top of the loop, including just before a
        // redirect hop.
        throw new DrmException("已取消");
    }

    /**
     * Sends the provisioning request as a POST with an empty body to the default URL. The request
     * data goes as a UTF-8 string in a signedRequest query parameter, with no extra headers, user
     * agent or referer. The same redirect, size and cancellation rules therefore apply. A failure
     * is rewrapped as a provisioning error that keeps the original retryable flag.
     */
    public static void provisionDevice(MediaDrm mediaDrm, CancellableRequest authVerifyState) throws DeniedByServerException, DrmException {
        MediaDrm.ProvisionRequest provisionRequest = mediaDrm.getProvisionRequest();
        provisionRequest.getClass();
        byte[] response;
        try {
            String defaultUrl = provisionRequest.getDefaultUrl();
            byte[] data = provisionRequest.getData();
            data.getClass();
            Charset charset = Charsets.UTF_8;
            response = postLicenseRequest(defaultUrl + "&signedRequest=" + new String(data, charset), new byte[0], EmptyList.INSTANCE, "", "", authVerifyState);
        } catch (DrmException exception) {
            throw new DrmException("Widevine 设备认证失败", exception.retryable);
        }
        // May throw DeniedByServerException, which is declared and reaches
        // acquireWidevineLicense's catch.
        mediaDrm.provideProvisionResponse(response);
    }

    // Replaces any stored pair with the same id by the given one.
    public static void upsertPair(PairSaveRequest pair) {
        List pairs = loadPairs();
        ArrayList filterNot = new ArrayList<>();
        for (Object next : pairs) {
            if (!StringUtils3.areEqual(((PairSaveRequest) next).id, pair.id)) {
                filterNot.add(next);
            }
        }
        // The new entry is appended after the kept ones, so an updated pair moves to the end of
        // the stored order.
        savePairs(ListUtils.plus(filterNot, pair));
    }

    /**
     * Reads 16 KiB chunks into memory, up to 1 MiB in total. Exactly 1048576 bytes is accepted,
     * and one more byte throws. Cancellation is checked between reads, not during a blocking read.
     */
    public static byte[] readLimitedBytes(InputStream input, CancellableRequest authVerifyState) throws IOException, DrmException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        while (!authVerifyState.cancelled) {
            int bytesRead = input.read(buffer);
            // A negative read count is end of stream, the only normal exit.
            if (bytesRead < 0) {
                byte[] bytes = output.toByteArray();
                bytes.getClass();
                return bytes;
            }
            if (output.size() + bytesRead > 1048576) {
                throw new DrmException("Widevine 授权回包不对");
            }
            output.write(buffer, 0, bytesRead);
        }
        throw new DrmException("已取消");
    }

    /**
     * Merges the styles named in strArr, looked up in map, into a result. With no base style and a
     * single name, the map's own object is returned as it is. With several names, a new TextStyle
     * inherits each in array order. With a base style, each named style is merged into that
     * object, which changes it. A null base with a null array, or an empty array, returns the
     * base, which may be null.
     */
    public static TextStyle collectEntries(TextStyle ttmlStyle, String[] strArr, Map map) {
        if (ttmlStyle == null) {
            if (strArr == null) {
                return null;
            }
            if (strArr.length == 1) {
                return (TextStyle) map.get(strArr[0]);
            }
            if (strArr.length > 1) {
                TextStyle ttmlStyle2 = new TextStyle();
                for (String str : strArr) {
                    ttmlStyle2.inheritFrom((TextStyle) map.get(str));
                }
                return ttmlStyle2;
            }
            return ttmlStyle;
        } else if (strArr != null && strArr.length == 1) {
            ttmlStyle.inheritFrom((TextStyle) map.get(strArr[0]));
            return ttmlStyle;
        } else if (strArr != null && strArr.length > 1) {
            for (String str2 : strArr) {
                ttmlStyle.inheritFrom((TextStyle) map.get(str2));
            }
            return ttmlStyle;
        } else {
            return ttmlStyle;
        }
    }

    // Writes to a temporary file first and then renames it over tv-pairs.json.
    public static void savePairs(ArrayList entries) {
        try {
            JSONArray jSONArray = new JSONArray();
            for (Object entry : entries) {
                PairSaveRequest pairSaveRequest = (PairSaveRequest) entry;
                // The short keys id, k, h and n are the ones loadPairs reads back, so both methods
                // must change together.
                jSONArray.put(new JSONObject().put("id", pairSaveRequest.id).put("k", pairSaveRequest.key)
                        .put("h", pairSaveRequest.host).put("n", pairSaveRequest.name));
            }
            try {
                App app = App.instance;
                File noBackupFilesDir = AndroidUtil.getAppContext().getNoBackupFilesDir();
                File file2 = new File(new File(noBackupFilesDir, "tv-pairs.json").getPath() + ".tmp");
                String jSONArray2 = jSONArray.toString();
                jSONArray2.getClass();
                // The full text goes to tv-pairs.json.tmp first, and renameTo then replaces the
                // real file in one step. A failed write or rename is swallowed, and the earlier
                // file stays in place.
                FileTexts.writeText(file2, jSONArray2);
                file2.renameTo(new File(AndroidUtil.getAppContext().getNoBackupFilesDir(), "tv-pairs.json"));
            } catch (Throwable ignored) {
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reports whether the codec supports the "secure-playback" feature for the mime type. Anything
     * thrown while querying, for example a mime the codec does not handle, yields false.
     */
    public static final boolean isSecurePlaybackSupported(String mime, MediaCodecInfo codec) {
        UUID uuid = DrmIds.widevineUuid;
        Object result;
        try {
            result = codec.getCapabilitiesForType(mime).isFeatureSupported("secure-playback");
        } catch (Throwable e) {
            result = new Failure(e);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof Failure ? fallback : result);
    }

    // Splits "url|Name=value&Name2=value2" into the URL and its decoded request headers.
    public static ObjectPair parseLicenseUrl(String str) {
        str.getClass();
        // The part before the first '|', trimmed, is the URL. Without a '|' the whole trimmed
        // string is the URL and the header list is empty.
        String baseUrl = StringUtils.trim(StringUtils.substringBefore(str, '|', str)).toString();
        Iterable splitKeysValues = StringUtils.split(StringUtils.substringAfter(str, '|', ""), new char[]{'&'});
        ArrayList header = new ArrayList<>();
        for (String entry : (Iterable<String>) splitKeysValues) {
            String name = StringUtils.trim(StringUtils.substringBefore(entry, '=', "")).toString();
            ObjectPair pair2;
            // An entry whose trimmed name comes out empty is dropped rather than sent as a
            // nameless header.
            if (name.length() == 0) {
                pair2 = null;
            } else {
                UUID uuid = DrmIds.widevineUuid;
                Object value;
                try {
                    // Values are URL-decoded as UTF-8, so "%20" and '+' become spaces. If decoding
                    // throws, for example on "%zz", the raw text is kept. Names are trimmed and
                    // values are not.
                    value = URLDecoder.decode(StringUtils.substringAfter(entry, '=', entry), "UTF-8");
                } catch (Throwable e) {
                    value = new Failure(e);
                }
                String rawValue = StringUtils.substringAfter(entry, '=', entry);
                if (value instanceof Failure) {
                    value = rawValue;
                }
                pair2 = new ObjectPair(name, value);
            }
            if (pair2 != null) {
                header.add(pair2);
            }
        }
        return new ObjectPair(baseUrl, header);
    }

    /**
     * Rethrows the error held by a Failure, checked ones included, through sneakyThrow. Any other
     * value is ignored.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Failure) {
                throw ((Failure) result).error;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Wraps action in a ContextAction carrying the session info only when the current session is
     * an ActiveSession with info and a non-blank target. Otherwise action is returned unchanged,
     * including null.
     */
    public static final Task2 createAction(Context context, Task2 action) {
        SessionState current = SessionStore.current;
        ActiveSession session;
        if (current instanceof ActiveSession) {
            session = (ActiveSession) current;
        } else {
            session = null;
        }
        if (session != null) {
            SessionInfo info = session.info;
            if (info != null && action != null && !StringUtils.isBlank(info.target)) {
                return new ContextAction(context, info, action, 22);
            }
        }
        return action;
    }

    public static final void showAddSourceDialog(Activity activity) {
        activity.getClass();
        View decorView = activity.getWindow().getDecorView();
        decorView.getClass();
        ViewGroup root = (ViewGroup) decorView;
        // The "addSource" tag marks an open dialog, so a second call while one is shown does
        // nothing.
        if (root.findViewWithTag("addSource") != null) {
            return;
        }
        ThemeColors colors = ViewKit.themeColors(activity);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        ClipDescription description;
        // Clipboard text only dims the paste button to 0.4 alpha, and the button stays clickable
        // either way.
        boolean hasText = clipboard != null && (description = clipboard.getPrimaryClipDescription()) != null
                && description.hasMimeType("text/*");
        // open starts true and is shared with every close path through these holders. The first
        // path to close flips it, so later close or back events are no-ops.
        BoolBox open = new BoolBox();
        open.enabled = true;
        ResultHolder backRef = new ResultHolder();
        ResultHolder layerRef = new ResultHolder();
        // The same pasteAction serves both the paste button and the row content below.
        AddSourceAction pasteAction = new AddSourceAction(4, open, layerRef, backRef, activity, root);
        FormStack form = new FormStack(activity);
        ImageView pasteButton = new ImageView(activity);
        pasteButton.setImageDrawable(ViewKit.tintedDrawable(activity, 2131034164, -1));
        pasteButton.setPadding(ViewKit.dp(pasteButton, 16), ViewKit.dp(pasteButton, 8), ViewKit.dp(pasteButton, 16), ViewKit.dp(pasteButton, 8));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colors.colorPrimaryLight);
        drawable.setCornerRadius(ViewKit.dpF(pasteButton, 20.0F));
        pasteButton.setBackground(drawable);
        pasteButton.setAlpha(hasText ? 1.0F : 0.4F);
        pasteButton.setContentDescription(Localizer.format("\u7c98\u8d34", new Object[0]));
        pasteButton.setOnClickListener(new ClickRunner(9, pasteAction));
        FormStack.addSection(form, null,
                Localizer.format("\u81ea\u52a8\u8bc6\u522b\u8ba2\u9605\u3001Xtream Codes\u3001\u76f4\u64ad\u94fe\u63a5\uff0c\u586b\u597d\u540e\u786e\u8ba4\u6dfb\u52a0",
                        new Object[0]), new RowContent(pasteButton, pasteAction, 24), 1);
        FormStack.addSection(form, null, null, new FormContent(activity, open, root, layerRef, backRef, 1), 3);
        int panelColor = colors.dark ? colors.dialogDark : colors.dialogLight;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(1);
        panel.setBackground(ViewKit.roundedRect(ViewKit.dpF(panel, 24.0F), panelColor));
        panel.setElevation(ViewKit.dpF(panel, 8.0F));
        panel.setClipToOutline(true);
        panel.setClickable(true);
        TextView title = UiUtils.createTextView(activity, Strings.format("\u6dfb\u52a0\u914d\u7f6e", new Object[0]), 20.0F, colors.colorText, 0, 40);
        title.setPadding(ViewKit.dp(title, 24), ViewKit.dp(title, 22), ViewKit.dp(title, 24), ViewKit.dp(title, 8));
        panel.addView(title);
        ScrollView scrollView = new ScrollView(panel.getContext());
        scrollView.addView(form);
        panel.addView(scrollView, new LinearLayout.LayoutParams(-1, -2, 1.0F));
        TextView cancel = UiUtils.createTextView(activity, Strings.format("\u53d6\u6d88", new Object[0]), 16.0F, colors.colorPrimaryLight, 0, 48);
        cancel.setGravity(17);
        int buttonColor = colors.buttonColor;
        cancel.setBackground(ViewKit.withRipple(activity, ViewKit.roundedRect(ViewKit.dpF(cancel, 22.0F), buttonColor), ViewKit.dpF(cancel, 22.0F)));
        cancel.setOnClickListener(new CloseListener(1, open, layerRef, backRef, activity, root));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, ViewKit.dp(panel, 44));
        params.setMargins(ViewKit.dp(panel, 16), ViewKit.dp(panel, 8), ViewKit.dp(panel, 16), ViewKit.dp(panel, 16));
        panel.addView(cancel, params);
        DialogLayer layer = new DialogLayer(open, layerRef, backRef, activity, root);
        layer.setTag("addSource");
        layer.setBackgroundColor(-1728053248);
        layer.setFocusableInTouchMode(true);
        layer.setOnClickListener(new CloseListener(0, open, layerRef, backRef, activity, root));
        // Before the root has window insets the layer pads with zeros, and otherwise it adds the
        // system insets to its own margins.
        WindowInsets rootWindowInsets = root.getRootWindowInsets();
        int[] insetValues;
        if (rootWindowInsets == null) {
            insetValues = new int[]{0, 0, 0, 0};
        } else {
            Insets insets = ViewKit.systemInsets(rootWindowInsets, false, 3);
            insetValues = new int[]{insets.left, insets.top, insets.right, insets.bottom};
        }
        layer.setPadding(ViewKit.dp(layer, 20) + insetValues[0], ViewKit.dp(layer, 24) + insetValues[1],
                ViewKit.dp(layer, 20) + insetValues[2], ViewKit.dp(layer, 24) + insetValues[3]);
        // The panel width is 420dp, narrowed to the room left inside the layer's padding, but
        // never below 280dp. At density 1 with a 360px root and no insets this gives min(420, 320)
        // = 320. A root not yet laid out has width 0, so the panel takes 280dp.
        int width = Math.min(ViewKit.dp(layer, 420), root.getWidth() - layer.getPaddingLeft() - layer.getPaddingRight());
        int minWidth = ViewKit.dp(layer, 280);
        layer.addView(panel, new FrameLayout.LayoutParams(width < minWidth ? minWidth : width, -2, 17));
        // The layer is stored before it is attached, so the close listeners and animations that
        // read layerRef find it.
        layerRef.value = layer;
        root.addView(layer, new FrameLayout.LayoutParams(-1, -1));
        Object current = layerRef.value;
        if (current == null) {
            StringUtils3.throwUninitialized("layer");
            throw null;
        }
        ((FrameLayout) current).requestFocus();
        // On API 33 and above a BackHandler is registered and kept in backRef, so
        // releaseBackCallback can unregister it. Older versions register nothing here.
        if (Build.VERSION.SDK_INT >= 33) {
            BackHandler backHandler = new BackHandler(open, layerRef, backRef, activity, root);
            BackDispatch.register(activity.getOnBackInvokedDispatcher(), backHandler);
            backRef.value = backHandler;
        }
        Animations animations = Animations.INSTANCE;
        Object shown = layerRef.value;
        if (shown == null) {
            StringUtils3.throwUninitialized("layer");
            throw null;
        }
        Animations.fadeIn((FrameLayout) shown, 0.0F, 0.0F, 14);
        panel.announceForAccessibility(Localizer.format("\u6dfb\u52a0\u914d\u7f6e", new Object[0]));
    }

    /**
     * Closes the overlay once: the open flag guards repeat calls, and releaseBackCallback clears
     * it. With reduced motion the layer is removed at once. Otherwise it fades to alpha 0 over 150
     * ms, and DetachAction removes it at the end. A null layer reference throws through
     * StringUtils3.throwUninitialized.
     */
    public static final void dismissLayer(BoolBox open, ResultHolder layerRef, ResultHolder backRef, Activity activity, ViewGroup root) {
        if (!open.enabled) {
            return;
        }
        releaseBackCallback(open, backRef, activity);
        Animations animations = Animations.INSTANCE;
        boolean reducedMotion = Animations.isReducedMotion();
        Object layer = layerRef.value;
        if (reducedMotion) {
            if (layer == null) {
                StringUtils3.throwUninitialized("layer");
                throw null;
            }
            root.removeView((FrameLayout) layer);
            return;
        }
        if (layer == null) {
            StringUtils3.throwUninitialized("layer");
            throw null;
        }
        ViewPropertyAnimator animator = ((FrameLayout) layer).animate().alpha(0.0F).setDuration(150L).setInterpolator(Animations.INTERPOLATOR);
        animator.getClass();
        Object target = layerRef.value;
        if (target == null) {
            StringUtils3.throwUninitialized("layer");
            throw null;
        }
        Animations.bindLayer(animator, (FrameLayout) target).withEndAction(new DetachAction(root, layerRef, 16)).getClass();
    }

    /**
     * Clears the open flag before anything else, which is what makes later dismiss or close calls
     * return early. The back callback is unregistered only on API 33 and above, and only when
     * backRef holds an OnBackInvokedCallback.
     */
    public static final void releaseBackCallback(BoolBox open, ResultHolder backRef, Activity activity) {
        open.enabled = false;
        if (Build.VERSION.SDK_INT >= 33) {
            Object value = backRef.value;
            OnBackInvokedCallback callback;
            if (value instanceof OnBackInvokedCallback) {
                callback = (OnBackInvokedCallback) value;
            } else {
                callback = null;
            }
            if (callback != null) {
                activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(callback);
            }
        }
    }

    /** The same as closeAndRun. */
    public static final void removeOverlayLayer(BoolBox open, ViewGroup root, ResultHolder layerRef, ResultHolder backRef, Activity activity, Task2 action) {
        closeAndRun(open, root, layerRef, backRef, activity, action);
    }

    /** actionFromClipboard, with its messages handed to a callback. */
    public static final Task2 createSourceFromClipboard(Activity activity, Callback onMessage) {
        return actionFromClipboard(activity, message -> onMessage.invoke(message));
    }

    /**
     * Unlike dismissLayer, removes the layer at once without animation. It then posts DeferredRun
     * for the next animation frame, so the action runs after the overlay is gone. Calls after the
     * overlay is closed do nothing.
     */
    public static final void closeAndRun(BoolBox open, ViewGroup root, ResultHolder layerRef, ResultHolder backRef, Activity activity, Task2 action) {
        if (!open.enabled) {
            return;
        }
        releaseBackCallback(open, backRef, activity);
        Object layer = layerRef.value;
        if (layer == null) {
            StringUtils3.throwUninitialized("layer");
            throw null;
        }
        root.removeView((FrameLayout) layer);
        root.postOnAnimation(new DeferredRun(root, activity, action, 20));
    }

    public static List loadPairs() {
        Object result;
        try {
            App app = App.instance;
            File noBackupFilesDir = AndroidUtil.getAppContext().getNoBackupFilesDir();
            // A missing file, a read error or malformed JSON lands in the catch and yields
            // EmptyList.INSTANCE.
            String text = FileTexts.readText(new File(noBackupFilesDir, "tv-pairs.json"), Charsets.UTF_8);
            JSONArray array = new JSONArray(text);
            IntRange2 indices = MediaStreamUtils.createRangeUntil(0, array.length());
            ArrayList pairs = new ArrayList<>();
            result = pairs;
            Iterator iterator = indices.iterator();
            while (((IntRangeIterator) iterator).hasNext) {
                // Elements that are not objects are skipped.
                JSONObject object = array.optJSONObject(((IntRangeIterator) iterator).nextInt());
                PairSaveRequest pair = null;
                if (object != null) {
                    String id = object.optString("id");
                    id.getClass();
                    String key = object.optString("k");
                    key.getClass();
                    String host = object.optString("h");
                    host.getClass();
                    String name = object.optString("n");
                    name.getClass();
                    PairSaveRequest candidate = new PairSaveRequest(id, key, host, name);
                    // An entry needs a non-empty id and key, while host and name may be empty,
                    // because optString gives "" for absent fields.
                    if (id.length() > 0 && key.length() > 0) {
                        pair = candidate;
                    }
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
        } catch (Throwable e) {
            result = new Failure(e);
        }
        return (List) (result instanceof Failure ? EmptyList.INSTANCE : result);
    }

    /**
     * Builds the message for a position index out of range. For example (5, "index", 3) gives
     * "index (5) must not be greater than size (3)". A negative size is reported through
     * ArgErrors.illegalArgument.
     */
    public static String badPositionIndex(int index, String desc, int size) {
        if (index < 0) {
            return formatMessage("%s (%s) must not be negative", desc, index);
        }
        if (size >= 0) {
            return formatMessage("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
        ArgErrors.illegalArgument(StringBuilders.concat("negative size: ", size));
        return null;
    }

    /** The subtitle translation cache key, as the translation service builds it. */
    public static String cacheKey(String text, String sourceLanguage, SubtitleTranslationConfig config) {
        return Assertions.buildCacheKey(text, sourceLanguage, config);
    }

    /**
     * The key is providerId|credentials|language|scope|text, with an empty language treated as
     * "en" and a null scope as "". With a provider whose id is "x", ordinal 1, key "k", no
     * language, no scope and text "hi", the key is "x|k|en||hi". Changing a key, URL or model
     * therefore never reuses an older cached translation.
     */
    public static String translationCacheKey(String text, String scope, TranslateConfig config) {
        text.getClass();
        TranslateProvider provider = config.provider;
        String language = config.targetLanguage.code;
        if (language.length() == 0) {
            language = "en";
        }
        // Ordinal 0 uses URL, key and model together. Ordinals 1 to 3 use their own key, and any
        // other ordinal goes to StateErrors.noBranch.
        int ordinal = provider.ordinal();
        String credentials;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        StateErrors.noBranch();
                        return null;
                    }
                    credentials = config.provider3Key;
                } else {
                    credentials = config.provider2Key;
                }
            } else {
                credentials = config.provider1Key;
            }
        } else {
            credentials = StringBuilders.concatFive(config.provider0Url, "|", config.provider0Key, "|", config.provider0Model);
        }
        String providerId = provider.id;
        String scopeText = scope == null ? "" : scope;
        return StringBuilders.builderOf(providerId, "|", credentials, "|", language).append("|").append(scopeText).append("|").append(text).toString();
    }

    /**
     * The message is formatted only on failure, with both values substituted through
     * formatMessage.
     */
    public static void checkArgument(long first, long second, String template, boolean expression) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(formatMessage(template, first, second));
    }

    public static void checkArgument(long value, String template, boolean expression) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(formatMessage(template, value));
    }

    public static void checkArgument(String message, boolean expression) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(message);
    }

    /**
     * Throws a bare IllegalArgumentException with no message. The other overloads go through
     * ArgErrors.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireTrue(boolean expression) {
        checkArgument(expression);
    }

    public static void logCheckMessage(String message, boolean expression) {
        checkArgument(message, expression);
    }

    public static void logCheckLong(long value, String template, boolean expression) {
        checkArgument(value, template, expression);
    }

    public static void checkArgument(boolean expression, String template, int value) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(formatMessage(template, value));
    }

    public static void checkArgument(boolean expression, String template, int first, int second) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(formatMessage(template, first, second));
    }

    public static void checkArgument(boolean expression, String template, Object value) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(formatMessage(template, value));
    }

    public static void checkArgument(boolean expression, String template, Object first, Comparable second) {
        if (expression) {
            return;
        }
        ArgErrors.illegalArgument(formatMessage(template, first, second));
    }

    /**
     * Valid element indexes run from 0 to size - 1. For example (3, 3) gives "index (3) must be
     * less than size (3)", and (-1, 3) gives "index (-1) must not be negative". A negative size
     * with a non-negative index is reported through ArgErrors instead.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                ArgErrors.illegalArgument(StringBuilders.concat("negative size: ", size));
                return;
            }
            message = formatMessage("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = formatMessage("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    public static void checkNotNull(Object reference) {
        // getClass throws NullPointerException for null, here without a message.
        reference.getClass();
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /** checkNotNull under the name some callers use. */
    public static void requireNonNullWithMessage(Object reference, String message) {
        checkNotNull(reference, message);
    }

    /**
     * Unlike checkElementIndex, index == size is allowed, so (3, 3) passes and (4, 3) throws.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(badPositionIndex(index, "index", size));
        }
    }

    /**
     * A valid range has 0 <= start <= end <= size. The message blames start first, then end, and
     * then the order. For example (2, 1, 5) gives "end index (1) must not be less than start index
     * (2)".
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? formatMessage("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : badPositionIndex(end, "end index", size) : badPositionIndex(start, "start index", size));
        }
    }

    public static void checkState(String message, boolean expression) {
        if (expression) {
            return;
        }
        StateErrors.illegalState(message);
    }

    /** Same as checkState(String, boolean). */
    public static void requireStateWithMessage(String message, boolean expression) {
        checkState(message, expression);
    }

    public static void checkState(boolean expression) {
        if (expression) {
            return;
        }
        StateFailures.illegalState();
    }

    /**
     * When min exceeds max the result is always max. For example clamp(0.5, 2, 1) is 1, and
     * clamp(5, 0, 1) is 1.
     */
    public static float clamp(float value, float min, float max) {
        return Math.min(max, Math.max(min, value));
    }

    /**
     * A "subscription" kind always opens mode 2. Any other kind opens mode 3 when some profile is
     * active or "manual" is allowed. Otherwise it returns a task that only shows the "manual"
     * restriction toast.
     */
    public static final Task2 actionForSource(Activity activity, String kind, JSONObject clip) {
        if (StringUtils3.areEqual(kind, "subscription")) {
            return new OpenFormAction(activity, clip, 2);
        }
        List sources = AppState.profiles;
        boolean anyEnabled = false;
        for (Object source : sources) {
            if (((Profile) source).isActive()) {
                anyEnabled = true;
                break;
            }
        }
        if (!anyEnabled) {
            AppState appState = AppState.INSTANCE;
            if (!AppState.hasSourceOfType("manual")) {
                return () -> { UiKit.showToast(activity, AppState.restrictionLabel("manual")); return Unit.INSTANCE; };
            }
        }
        return new OpenFormAction(activity, clip, 3);
    }

    public static final Task2 actionFromClipboard(Activity activity, MessageSink sink) {
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        Task2 none = null;
        ClipData primaryClip;
        if (clipboard != null) {
            primaryClip = clipboard.getPrimaryClip();
        } else {
            primaryClip = null;
        }
        String clipText;
        if (primaryClip != null) {
            if (primaryClip.getItemCount() <= 0) {
                primaryClip = null;
            }
            if (primaryClip != null) {
                ClipData.Item itemAt = primaryClip.getItemAt(0);
                if (itemAt != null) {
                    CharSequence sequence = itemAt.coerceToText(activity);
                    if (sequence != null) {
                        clipText = sequence.toString();
                    } else {
                        clipText = null;
                    }
                } else {
                    clipText = null;
                }
            } else {
                clipText = null;
            }
        } else {
            clipText = null;
        }
        // A missing clipboard, clip, item or text all become "", which parses to no kind and ends
        // in the "clipboard empty" message.
        String text = clipText == null ? "" : clipText;
        Object parsed;
        try {
            SynchronizedLazy loader = Native.pool;
            parsed = Native.parseJsonFromString(text);
        } catch (Throwable e) {
            parsed = new Failure(e);
        }
        // A parse failure or non-object result is replaced by an empty JSONObject, so optString
        // returns "".
        JSONObject object = (JSONObject) (parsed instanceof Failure ? null : parsed);
        JSONObject info = object == null ? new JSONObject() : object;
        String kind = info.optString("kind");
        // A probe flag counts only for the subscription and stream kinds, and it takes precedence
        // over the switch below.
        if (info.optBoolean("probe") && (StringUtils3.areEqual(kind, "subscription") || StringUtils3.areEqual(kind, "stream"))) {
            return new ProbeAction(sink, info, activity, kind, 0);
        }
        if (kind != null) {
            switch (kind) {
                case "stalker":
                    return new OpenFormAction(activity, info, 1);
                case "stream":
                    return actionForSource(activity, kind, info);
                case "xtream":
                    return new OpenFormAction(activity, info, 0);
                case "epg":
                    sink.show(Localizer.format("\u8fd9\u662f\u8282\u76ee\u5355\u5730\u5740\uff0c\u8bf7\u5728\u8bbe\u7f6e\u7684\u8282\u76ee\u5355\u4e2d\u6dfb\u52a0",
                            new Object[0]));
                    return none;
                case "list": {
                    // Text starting with #EXTM3U or #EXTINF, ignoring case, is saved with an .m3u
                    // extension and anything else as .txt. The file goes under a fixed name in
                    // cache/clip, replacing the previous one.
                    boolean isPlaylist = StringUtils2.startsWith(text, "#EXTM3U", true) || StringUtils2.startsWith(text, "#EXTINF", true);
                    File dir = new File(activity.getCacheDir(), "clip");
                    dir.mkdirs();
                    String fileName = Localizer.format("\u526a\u8d34\u677f", new Object[0]).concat(isPlaylist ? ".m3u" : ".txt");
                    File file = new File(dir, fileName);
                    Object written;
                    try {
                        FileTexts.writeText(file, text);
                        written = UiKit.UNIT;
                    } catch (Throwable e) {
                        written = new Failure(e);
                    }
                    // If the file cannot be written, a message is shown and no action is returned.
                    if (written instanceof Failure) {
                        sink.show(Localizer.format("\u65e0\u6cd5\u5199\u5165\u4e34\u65f6\u6587\u4ef6", new Object[0]));
                        return null;
                    }
                    return new ContextAction(activity, info, file, 5);
                }
                case "subscription":
                    return actionForSource(activity, kind, info);
                default:
                    break;
            }
        }
        // Unknown or empty kinds end here. Blank text gets the empty-clipboard message, and other
        // text gets the no-usable-link message. Each path that shows a message returns null.
        sink.show(StringUtils.isBlank(text) ? Strings.format("\u526a\u8d34\u677f\u662f\u7a7a\u7684", new Object[0])
                : Localizer.format("\u526a\u8d34\u677f\u91cc\u6ca1\u6709\u53ef\u7528\u7684\u94fe\u63a5", new Object[0]));
        return none;
    }

    public static final Failure createFailure(Throwable exception) {
        // A null exception throws NullPointerException before any Failure is built.
        exception.getClass();
        return new Failure(exception);
    }

    /**
     * Called only from decodeFrame, after its buffer checks, with input.data passed as buffer.
     */
    public abstract DecodedMetadata decodeFrameImpl(ParseInput input, ByteBuffer buffer);

    public DecodedMetadata decodeFrame(ParseInput input) {
        ByteBuffer data = input.data;
        data.getClass();
        // Requires the buffer at position 0 and backed by an array at offset 0, so backing-array
        // indexes equal buffer positions. Any other buffer throws IllegalArgumentException with no
        // message.
        checkArgument(data.position() == 0 && data.hasArray() && data.arrayOffset() == 0);
        return decodeFrameImpl(input, data);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is unchecked at run time, so the original throwable
        // leaves as it is. The RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" to end a branch.
        throw (T) thrown;
    }
}

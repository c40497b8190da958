/*
 * Fetches a link found on the clipboard and hands the resulting text back on the main thread. A
 * mode-0 instance runs in the background: it opens the URL with any per-URL header overrides,
 * reads at most 64 KiB within about 8 seconds, and passes those bytes to Native.readKind. It then
 * posts a mode-1 instance to App.mainHandler. That instance only calls the callback, with the text
 * carried in its url field.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

// Mode 0 fetches the link contents in the background; mode 1 delivers the result on the main thread.
public final class ClipboardLinkFetcher implements Runnable {
    public final int mode;

    /**
     * Constructor for main-thread delivery: here the url argument holds the result text, not a
     * link.
     */
    public ClipboardLinkFetcher(SwitchLambda resultCallback, String url) {
        this.mode = 1;
        this.resultCallback = resultCallback;
        this.url = url;
    }

    public ClipboardLinkFetcher(String url, SwitchLambda resultCallback) {
        this.mode = 0;
        this.url = url;
        this.resultCallback = resultCallback;
    }

    public final String url;
    public final SwitchLambda resultCallback;

    @Override
    public final void run() {
        SwitchLambda callback = this.resultCallback;
        Object result;
        switch (this.mode) {
            case 0:
                String url = this.url;
                try {
                    // These are per-URL overrides. Each missing piece falls back to an empty
                    // string or an empty header list, so the connection always gets non-null
                    // values.
                    SourceOverride credentials = HeaderRules.instance.parseHeaders(url);
                    String userAgent = credentials != null ? credentials.userAgent : null;
                    if (userAgent == null) {
                        userAgent = "";
                    }
                    String referer = credentials != null ? credentials.referer : null;
                    if (referer == null) {
                        referer = "";
                    }
                    List headers = credentials != null ? credentials.headers : null;
                    if (headers == null) {
                        headers = EmptyList.INSTANCE;
                    }
                    HttpURLConnection connection = ChannelStore.openConnection(url, userAgent, referer, null, headers, false, 32);
                    try {
                        InputStream inputStream = connection.getInputStream();
                        try {
                            byte[] buffer = new byte[65536];
                            // The deadline is checked only between reads, so one blocking read can
                            // run past the 8 seconds.
                            long deadline = SystemClock.elapsedRealtime() + 8000L;
                            int total = 0;
                            // The loop stops at a full buffer, at end of stream or at the
                            // deadline. For example, a 1,000-byte response followed by end of
                            // stream leaves total at 1000, and copyOf passes exactly those 1000
                            // bytes on.
                            while (total < 65536 && SystemClock.elapsedRealtime() < deadline) {
                                int read = inputStream.read(buffer, total, 65536 - total);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                            }
                            result = Native.readKind(Arrays.copyOf(buffer, total));
                        } catch (Throwable th) {
                            // On failure the stream is closed with the error attached, and the
                            // error then propagates to the outer catch.
                            StreamUtil.closeSuppressed(inputStream, th);
                            throw th;
                        }
                        StreamUtil.closeSuppressed(inputStream, null);
                    } finally {
                        // disconnect runs whether reading succeeded or not.
                        connection.disconnect();
                    }
                } catch (Throwable th) {
                    // Any failure, connection errors included, turns into an empty result rather
                    // than propagating, so the callback is still posted.
                    result = new Failure(th);
                }
                if (result instanceof Failure) {
                    result = "";
                }
                String text = (String) result;
                // Logs the text, or a placeholder when it is empty, only when verbose logging is
                // on.
                if (DebugLog.verboseEnabled) {
                    StringBuilder sb = new StringBuilder("剪贴板链接看内容：");
                    DebugLog.log(sb.append(text.length() == 0 ? "认不出" : text).toString());
                }
                App.mainHandler.post(new ClipboardLinkFetcher(callback, text));
                return;
            default:
                // In mode 1, url holds the text produced in mode 0.
                callback.invoke(this.url);
                return;
        }
    }
}

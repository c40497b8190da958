/*
 * Runs a loopback HTTP endpoint that serves one channel as an MPEG-TS stream at a random secret
 * path. handleClient checks each request and keeps at most one streaming session, closing the
 * previous one when a new client arrives. It opens the upstream through openSource, and copyStream
 * then re-frames the upstream bytes into 188-byte TS packets for the transcoder, which writes to
 * the client. stop marks the server stopped and closes the listening socket and the active
 * session. handleClient clears its session from activeSession only while that session is still the
 * current one.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.os.SystemClock;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.Native;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class StreamProxyServer implements SessionOwner {
    private static final int BUFFER_SIZE = 65536;

    public final Channel2 source;
    public final Context context;
    /**
     * Passed to the encoder and shown in the start log as the source audio format.
     */
    public final boolean useEac3;
    public final ServerSocket serverSocket;
    /**
     * Holds 24 hex characters made from 12 random bytes; a request path must match it exactly.
     */
    public final String secretToken;
    public final AtomicInteger clientCount;
    /**
     * Volatile so that the check in handleClient and the logging in its catch see the write from
     * stop.
     */
    public volatile boolean stopped;
    /**
     * Guarded by this; holds the one client currently streaming, or null.
     */
    public ProxyClientSession activeSession;
    public final String streamUrl;

    public StreamProxyServer(Channel2 source, Context context, boolean useEac3, ServerSocket serverSocket) throws IOException {
        this.source = source;
        this.context = context;
        this.useEac3 = useEac3;
        this.serverSocket = serverSocket;
        // Each byte is formatted as two lowercase hex digits, so 12 bytes give a 24-character
        // token.
        byte[] bytes = new byte[12];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (byte b : bytes) {
            count++;
            if (count > 1) sb.append("");
            sb.append(String.format("%02x", b));
        }
        sb.append("");
        secretToken = sb.toString();
        streamUrl = "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + secretToken + ".ts";
        clientCount = new AtomicInteger(0);
    }

    public final void stop() {
        // Set before the lock is taken, so a client that reaches the locked check in handleClient
        // afterwards is closed rather than installed.
        stopped = true;
        try {
            // Close failures are ignored so that the active session is still closed.
            serverSocket.close();
        } catch (Throwable ignored) {}
        synchronized (this) {
            ProxyClientSession session = activeSession;
            if (session != null) {
                session.close();
            }
            activeSession = null;
        }
    }

    public final InputStream openSource(ProxyClientSession session) throws IOException {
        String url = source.url;
        // udp: and rtp: URLs, in any letter case, go to a native stream with a 10000 ms timeout;
        // every other URL is fetched over HTTP.
        if (StringUtils2.startsWith(url, "udp:", true) || StringUtils2.startsWith(url, "rtp:", true)) {
            Context context = this.context;
            SynchronizedLazy instance = Native.pool;
            ChannelSource cs = MediaStreamUtils.openStream(context, Native.parseDeviceConfig(url), 10000, url);
            // Stored on the session before the cancellation check; if the session was cancelled
            // meanwhile, null is returned and the source stays on the session.
            session.channelSource = cs;
            if (!session.cancelled) {
                return cs.getInputStream();
            }
            return null;
        }

        PathCodec pool = SocketConnection.pool;
        EventDispatcher2 dispatcher = new EventDispatcher2(session, this);
        SocketConnection conn = NetworkUtils.fetchResponse(url, new RequestTask(6, this), null, dispatcher);
        // Recorded on the session first; if the session was cancelled during the fetch, the
        // connection is closed here and null is returned.
        session.connection = conn;
        if (session.cancelled) {
            conn.close();
            return null;
        }
        int code = conn.id;
        // Only 2xx statuses are streamed: a 10-second timeout is set on the session's socket, with
        // failures ignored, and the body stream is returned.
        if (200 <= code && code < 300) {
            try {
                Socket socket = session.socket;
                if (socket != null) socket.setSoTimeout(10000);
            } catch (Throwable ignored) {}
            return conn.input;
        }
        // Any other status is logged when verbose logging is on and the connection is closed; the
        // null return tells handleClient to give up.
        if (DebugLog.verboseEnabled) {
            DebugLog.log("杜比转 AAC 上游 HTTP " + code + " " + source.label);
        }
        conn.close();
        return null;
    }

    public final void copyStream(ProxyClientSession session, InputStream in, BufferedOutputStream out, AdtsAudioEncoder encoder) throws IOException {
        // Output from the transcoder reaches out through this handler.
        MultiTargetHandler payloadHandler = new MultiTargetHandler(25, out);
        TsAudioTranscoder tsTranscoder = new TsAudioTranscoder(payloadHandler, encoder);
        byte[] buffer = new byte[BUFFER_SIZE];
        long startTime = SystemClock.elapsedRealtime();
        SocketConnection connection = session.connection;
        long lastFlushTime = startTime;
        int pendingBytes = 0;
        boolean bufferReduced = false;
        // Starts true when the encoder isn't ready, so the pass-through message is logged at most
        // once, and only if the encoder was ready at the start.
        boolean loggedPassThrough = !encoder.isReady();

        if (DebugLog.verboseEnabled) {
            String codecStr = useEac3 ? "E-AC3" : "AC3";
            DebugLog.log("杜比转 AAC 开始 " + source.label + "（" + codecStr + " → AAC）");
        }

        while (!session.cancelled) {
            int bytesRead = in.read(buffer);
            if (bytesRead <= 0) break;

            // TS packets are 188 bytes long and start with the sync byte 0x47
            byte[] packet = tsTranscoder.packetBuffer;
            int offset;
            // A positive lastPayloadOffset means that many bytes of a split packet wait in
            // packetBuffer; the new read first tops that packet up to 188 bytes.
            if (tsTranscoder.lastPayloadOffset > 0) {
                int start = tsTranscoder.lastPayloadOffset;
                int chunkSize = Math.min(188 - start, bytesRead);
                System.arraycopy(buffer, 0, packet, start, chunkSize);
                start += chunkSize;
                tsTranscoder.lastPayloadOffset = start;
                // Example: with 100 bytes held and a 500-byte read, 88 bytes complete the packet,
                // which is processed only if it starts with 0x47, and scanning resumes at offset
                // 88.
                if (start >= 188) {
                    tsTranscoder.lastPayloadOffset = 0;
                    if (packet[0] == 0x47) {
                        tsTranscoder.processPacket(0, packet);
                    }
                    offset = chunkSize;
                } else {
                    // the whole read went into the still incomplete packet
                    offset = chunkSize;
                }
            } else {
                offset = 0;
            }

            // Continuing the example, packets at 88 and 276 are processed; 464 + 188 exceeds 500,
            // so the loop stops. If the held packet is still incomplete, offset equals bytesRead,
            // and both this loop and the tail copy do nothing.
            while (true) {
                int nextOffset = offset + 188;
                if (nextOffset > bytesRead) break;
                // Bytes that are not a sync byte are skipped one at a time to regain packet
                // alignment.
                if (buffer[offset] != 0x47) {
                    offset++;
                    continue;
                }
                tsTranscoder.processPacket(offset, buffer);
                offset = nextOffset;
            }

            // The tail is kept only from a sync byte onward: in the example, the 36 bytes at 464
            // are saved if byte 464 is 0x47; otherwise the bytes before the next 0x47 are dropped.
            while (offset < bytesRead && buffer[offset] != 0x47) {
                offset++;
            }
            if (offset < bytesRead) {
                int remaining = bytesRead - offset;
                System.arraycopy(buffer, offset, packet, 0, remaining);
                tsTranscoder.lastPayloadOffset = remaining;
            }

            pendingBytes += bytesRead;
            long now = SystemClock.elapsedRealtime();
            // Flushes after 16384 pending bytes or 20 ms since the last flush; the check runs only
            // when a read returns, so a stalled upstream also delays the timed flush.
            if (pendingBytes >= BUFFER_SIZE / 4 || now - lastFlushTime >= 20) {
                out.flush();
                pendingBytes = 0;
                lastFlushTime = now;
            }

            // Done once, 1.5 s after streaming starts: the connection's low-water mark is set to
            // 32768, with failures ignored; it is skipped when the session has no connection.
            if (!bufferReduced && connection != null && now - startTime >= 1500) {
                bufferReduced = true;
                try {
                    connection.setLowWaterMark(32768);
                } catch (Throwable ignored) {}
            }

            if (!loggedPassThrough && tsTranscoder.passThrough) {
                loggedPassThrough = true;
                if (DebugLog.verboseEnabled) {
                    String reason;
                    if (!encoder.isReady()) {
                        reason = "编码器用不了";
                    } else {
                        reason = "PMT 跨包 / 格式不认";
                    }
                    DebugLog.log("杜比转 AAC：" + reason + "，原样转发 " + source.label);
                }
            }
        }
        // A final flush after cancellation or after the upstream ends, which a read of zero or
        // fewer bytes signals.
        out.flush();
    }

    public final void handleClient(Socket socket) {
        ProxyClientSession session = null;
        AdtsAudioEncoder encoder = null;
        try {
            // A 5-second timeout limits how long a client may take to send its request header.
            socket.setSoTimeout(5000);
            InputStream wrappedIn = socket.getInputStream();
            String requestHeader = NetworkUtils.readHeaderBlock(wrappedIn);
            // A missing header, method or path closes the socket without any response.
            if (requestHeader == null) {
                try { socket.close(); } catch (Throwable ignored) {}
                synchronized (this) { if (activeSession == null) activeSession = null; }
                return;
            }

            // Only the request line is parsed: the method and path are its first two
            // space-separated parts.
            int nlIndex = StringUtils.indexOf(requestHeader, "\r\n", 0, false, 6);
            String firstLine = nlIndex == -1 ? requestHeader : requestHeader.substring(0, nlIndex);
            List parts = StringUtils.split(firstLine, new char[]{' '});
            String method = (String) ListUtils.getOrNull(0, parts);

            if (method == null) {
                try { socket.close(); } catch (Throwable ignored) {}
                synchronized (this) { if (activeSession == null) activeSession = null; }
                return;
            }
            String path = (String) ListUtils.getOrNull(1, parts);
            if (path == null) {
                try { socket.close(); } catch (Throwable ignored) {}
                synchronized (this) { if (activeSession == null) activeSession = null; }
                return;
            }

            OutputStream out = socket.getOutputStream();
            // The query string is ignored, so /token.ts?x=1 matches, while any other path gets a
            // 404.
            String pathNoQuery = StringUtils.substringBefore(path, '?', path);
            String expected = "/" + secretToken + ".ts";
            if (!pathNoQuery.equals(expected)) {
                Charset charset = Charsets.UTF_8;
                String resp404 = "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
                byte[] resp404Bytes = resp404.getBytes(charset);
                out.write(resp404Bytes);
                try { socket.close(); } catch (Throwable ignored) {}
                synchronized (this) { if (activeSession == null) activeSession = null; }
                return;
            }

            String respHeader = "HTTP/1.1 200 OK\r\nContent-Type: video/mp2t\r\nCache-Control: no-cache\r\nConnection: close\r\n\r\n";
            Charset charset = Charsets.UTF_8;
            byte[] respHeaderBytes = respHeader.getBytes(charset);

            // HEAD gets the 200 header with no body, and no upstream is opened.
            if (method.equalsIgnoreCase("HEAD")) {
                out.write(respHeaderBytes);
                try { socket.close(); } catch (Throwable ignored) {}
                synchronized (this) { if (activeSession == null) activeSession = null; }
                return;
            }
            // Any method other than GET or HEAD gets a 405.
            if (!method.equalsIgnoreCase("GET")) {
                String resp405 = "HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
                byte[] resp405Bytes = resp405.getBytes(charset);
                out.write(resp405Bytes);
                try { socket.close(); } catch (Throwable ignored) {}
                synchronized (this) { if (activeSession == null) activeSession = null; }
                return;
            }

            session = new ProxyClientSession(socket);
            // At most one client streams at a time: under the lock, a stopped server closes the
            // new session; otherwise the previous session is closed and replaced.
            synchronized (this) {
                if (stopped) {
                    session.close();
                    synchronized (this) { if (activeSession == session) activeSession = null; }
                    return;
                }
                ProxyClientSession prev = activeSession;
                if (prev != null) prev.close();
                activeSession = session;
            }

            // No read timeout applies while streaming, and TCP_NODELAY sends small writes at once.
            socket.setSoTimeout(0);
            socket.setTcpNoDelay(true);

            // The 200 header is written only once the upstream is open and the session is still
            // live, so a failed upstream closes the connection without any status line.
            InputStream upstream = openSource(session);
            if (upstream == null) {
                session.close();
                synchronized (this) { if (activeSession == session) activeSession = null; }
                return;
            }
            if (session.cancelled) {
                session.close();
                synchronized (this) { if (activeSession == session) activeSession = null; }
                return;
            }

            out.write(respHeaderBytes);
            // A zero native handle is only logged; streaming goes ahead with the same encoder.
            encoder = new AdtsAudioEncoder(useEac3);
            if (encoder.handle == 0L && DebugLog.verboseEnabled) {
                DebugLog.log("杜比转 AAC：软解库加载不了，原样转发 " + source.label);
            }
            // The buffer size matches the 64 KiB read size; copyStream decides when to flush.
            BufferedOutputStream bufOut = new BufferedOutputStream(out, BUFFER_SIZE);
            copyStream(session, upstream, bufOut, encoder);

            if (DebugLog.verboseEnabled) {
                String label = source.label;
                int q = encoder.queuedInputs;
                int d = encoder.droppedInputs;
                DebugLog.log(CommonUtils.builderWithInt("杜比转 AAC 结束 ", label, "：转了 ", q, " 帧，丢 ").append(d).append(" 帧").toString());
            }
            // The codec field is cleared before stop and release, and each call has its own try,
            // so one failure skips neither the other call nor the native handle.
            MediaCodec codec = encoder.codec;
            if (codec != null) {
                encoder.codec = null;
                try { codec.stop(); } catch (Throwable ignored) {}
                try { codec.release(); } catch (Throwable ignored) {}
            }
            long handle = encoder.handle;
            if (handle != 0L) Ac3Fallback.destroy(handle);
            session.close();
            // Cleared only while it is still this session, since a newer client may already have
            // replaced it.
            synchronized (this) { if (activeSession == session) activeSession = null; }
        } catch (Exception e) {
            // Failures after cancellation or stop are expected disconnects and are not logged; an
            // Exception is swallowed here after the same cleanup as a normal end.
            if (DebugLog.verboseEnabled && (session == null || !session.cancelled) && !stopped) {
                String label = source.label;
                String eName = e.getClass().getSimpleName();
                String eMsg = e.getMessage();
                DebugLog.log("杜比转 AAC 断开 " + label + "：" + eName + " " + (eMsg == null ? "" : eMsg));
            }
            if (encoder != null) {
                if (DebugLog.verboseEnabled) {
                    String label = source.label;
                    int q = encoder.queuedInputs;
                    int d = encoder.droppedInputs;
                    DebugLog.log(CommonUtils.builderWithInt("杜比转 AAC 结束 ", label, "：转了 ", q, " 帧，丢 ").append(d).append(" 帧").toString());
                }
                MediaCodec codec = encoder.codec;
                if (codec != null) {
                    encoder.codec = null;
                    try { codec.stop(); } catch (Throwable ignored) {}
                    try { codec.release(); } catch (Throwable ignored) {}
                }
                long handle = encoder.handle;
                if (handle != 0L) Ac3Fallback.destroy(handle);
            }
            // Before a session exists, only the raw socket needs closing.
            if (session != null) {
                session.close();
            } else {
                try { socket.close(); } catch (Throwable ignored) {}
            }
            synchronized (this) { if (activeSession == session) activeSession = null; }
        } catch (Throwable e) {
            if (encoder != null) {
                if (DebugLog.verboseEnabled) {
                    String label = source.label;
                    int q = encoder.queuedInputs;
                    int d = encoder.droppedInputs;
                    DebugLog.log(CommonUtils.builderWithInt("杜比转 AAC 结束 ", label, "：转了 ", q, " 帧，丢 ").append(d).append(" 帧").toString());
                }
                MediaCodec codec = encoder.codec;
                if (codec != null) {
                    encoder.codec = null;
                    try { codec.stop(); } catch (Throwable ignored) {}
                    try { codec.release(); } catch (Throwable ignored) {}
                }
                long handle = encoder.handle;
                if (handle != 0L) Ac3Fallback.destroy(handle);
            }
            if (session != null) {
                session.close();
            } else {
                try { socket.close(); } catch (Throwable ignored) {}
            }
            synchronized (this) { if (activeSession == session) activeSession = null; }
            throw e;
        }
    }
}

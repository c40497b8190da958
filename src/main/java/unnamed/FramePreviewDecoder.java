/*
 * Captures one keyframe from a stream address and hardware-decodes it into a small preview bitmap.
 * startFetch sends each session through fetch (HTTP, HLS manifests, RTP/UDP multicast) or fetchRaw
 * (RTMP/RTSP over a plain or TLS socket), which feed received bytes to a native parser handle
 * until it reports a keyframe, an end, or an error. For a session whose handle holds a keyframe,
 * decodeFirstFrame reads the parser's JSON record and chunk, sets up or reuses one shared
 * MediaCodec, and turns the decoded image into a 384-wide RGB565 bitmap through decodeSample and
 * toBitmap. A session stays in the sessions map until cancel or fail removes it, and fail reports
 * only while the session is still there. The static codec fields carry decoder state from one
 * preview to the next, and decodeLock lets only one multicast fetch read at a time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import io.dalvitor.App;
import io.dalvitor.Native;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/* 抓取直播流的关键帧，硬解成预览缩图。 */
public final class FramePreviewDecoder {
    /**
     * Live sessions by id. Every access synchronizes on the map itself, and a session counts as
     * finished once cancel or fail removes it, so whichever of the two removes it first decides
     * how it ends.
     */
    public static final HashMap<Long, PreviewSession> sessions = new HashMap<>();
    /**
     * Cached pool whose idle threads are reused; cancel queues its cleanup task here instead of
     * running it on the caller's thread.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(7));
    /** executor under the name some callers use. */
    public static final ExecutorService frameExecutor = executor;
    /**
     * The id of the last probe preview. Probe previews count down from -1, so their ids never
     * meet the preview cache's request ids, which the kernel hands out from 0 up.
     */
    public static long LAST_REQUEST_ID = -1L;
    /**
     * Single-threaded handler on its own HandlerThread, so tasks posted by cancel, fail and
     * markEnded run one at a time, in posting order.
     */
    public static final Handler handler;
    static {
        HandlerThread thread = new HandlerThread("dalvitor.preview.decode");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static long lastTimestamp = -1;
    // 组播取流同一时刻只允许一路
    public static final Semaphore decodeLock = new Semaphore(1, true);

    /**
     * Only the call that actually removes the id does anything; a second cancel, or a cancel after
     * fail has already removed the session, returns at once. Setting cancelled before queuing the
     * tasks lets the fetch loops, which check the flag between reads, stop.
     */
    public static void cancel(long id) {
        PreviewSession session;
        synchronized (sessions) {
            session = sessions.remove(id);
        }
        if (session == null) return;
        session.cancelled = true;
        executor.execute(new PreviewDecodeTask(session, 2));
        handler.post(new BackgroundTask3(2));
    }

    /**
     * A session is kept for a retry only when no failure message was set, its native handle is
     * still open and markEnded has run; startFetch uses this to decide whether to keep the handle.
     */
    public static boolean shouldRetry(PreviewSession session) {
        synchronized (session) {
            return session.stats.failMessage.length() == 0 && session.handle != 0 && session.ended;
        }
    }

    /**
     * Sets ended under the session lock, where shouldRetry reads it, before queuing task code 5 on
     * the decode handler.
     */
    public static void markEnded(PreviewSession session) {
        synchronized (session) {
            session.ended = true;
        }
        handler.post(new PreviewDecodeTask(session, 5));
    }

    /**
     * Closes the native parser at most once: zeroing handle under the same lock makes later calls
     * and shouldRetry treat it as closed. Each fetch path calls this before it opens a new handle,
     * so a nested fetch does not keep the previous one open.
     */
    public static void releaseHandle(PreviewSession session) {
        synchronized (session) {
            if (session.handle != 0) Native.closeStream(session.handle);
            session.handle = 0;
        }
    }

    /**
     * Decoder state shared across previews. codec is the single configured MediaCodec,
     * currentFormatKey is the mime/size/parameter-set key it was configured for, and codecCapError
     * is the capability message worked out for that configuration, which is copied back into
     * lastError whenever the codec is reused.
     */
    public static String lastError;
    public static MediaCodec codec;
    public static String currentCodecName = "";
    public static String currentFormatKey = "";
    public static String codecCapError;
    public static byte[] pendingCsd;
    public static boolean largeFrame;
    /**
     * Names of decoders that gave only a blank frame for one keyframe plus end-of-stream; from
     * then on decodeSample runs in repeat-feed mode for them.
     */
    public static final HashSet<String> flushedCodecs = new HashSet<>();

    /* address 可以是直播流/文件，也可以是 HLS 清单（自动解析出要取的地址）。 */
    public static void startFetch(PreviewSession session) {
        // With a range pair the session fetches only that byte span at depth 1; otherwise it
        // fetches the whole address at depth 0. Depth 0 is the only level that sends Icy-MetaData
        // and records the connect time in fetch.
        try {
            if (LocalServer.isLocalNetworkBlocked(session.channel.url)) {
                fail(session, "未允许访问局域网", false);
                return;
            }
            ObjectPair range = session.range;
            Channel2 channel = session.channel;
            if (range != null) {
                fetch(session, channel.url, ((Number) range.first).longValue(), ((Number) range.second).longValue(), 1);
            } else {
                fetch(session, channel.url, 0L, 0L, 0);
            }
        } catch (Exception ex) {
            // A cancelled session gets no failure report, so an exception raised by closing its
            // connection stays silent.
            if (!session.cancelled) {
                // connectError marks failures that happened while reaching the server (timeout,
                // refused, unknown host, no route, TLS), as opposed to errors in the data.
                session.stats.connectError = ex instanceof SocketTimeoutException || ex instanceof ConnectException || ex instanceof UnknownHostException ||
                    ex instanceof NoRouteToHostException || ex instanceof SSLException;
                String message;
                if (ex instanceof SocketTimeoutException) {
                    // A read timeout means 3000 ms passed with no data, which matches the timeouts
                    // set on HTTP connections and sockets.
                    message = "3 秒无数据";
                } else {
                    String exMessage = ex.getMessage();
                    message = exMessage == null ? ex.getClass().getSimpleName() : exMessage;
                }
                fail(session, message, false);
            }
        } finally {
            // Runs on every exit, success included. The handle is kept when a frame was captured
            // or shouldRetry holds; otherwise it is closed here.
            session.cancel();
            if (session.handle != 0 && session.stats.frame == null && !shouldRetry(session)) releaseHandle(session);
        }
    }

    /**
     * The boolean is stored in stats.failed. Callers pass true for causes in the address or stream
     * itself (unsupported scheme or codec, invalid address, HLS error label) and false for network
     * trouble and time limits.
     */
    public static void fail(PreviewSession session, String message, boolean failed) {
        boolean removed;
        synchronized (sessions) {
            removed = sessions.remove(session.id) != null;
        }
        session.cancel();
        SessionStats stats = session.stats;
        // If the session is no longer in the map, cancel or an earlier fail already ended it. Only
        // its frame is freed and the handler task posted; no second report is sent.
        if (!removed) {
            if (stats.frame != null) stats.frame.recycle();
            handler.post(new BackgroundTask3(2));
            return;
        }
        stats.failed = failed;
        long elapsed = SystemClock.elapsedRealtime() - session.startTime;
        // Example: message "HTTP 404" arriving 850 ms after startTime becomes "HTTP 404，850 ms".
        stats.failMessage = message + "，" + elapsed + " ms";
        // With a callback, the result goes to it through DispatchTask5; otherwise task code 3 runs
        // on the main thread.
        if (session.callback != null) {
            App.mainHandler.post(new DispatchTask5(session.callback, session, 14));
        } else {
            App.mainHandler.post(new PreviewDecodeTask(session, 3));
        }
        handler.post(new BackgroundTask3(2));
    }

    /* streamSpec 有宽高时以它为准，覆盖探测到的规格。 */
    public static String decodeFirstFrame(PreviewSession session) {
        // Reads the parser's JSON record and the keyframe chunk from session.handle. The chunk's
        // first sets_len bytes are the parameter sets and the rest is the frame. Returns a status
        // text for success and for failure, and rethrows any throwable unchanged through
        // sneakyThrow.
        try {
            lastError = null;
            // Clearing lastError first keeps a message from an earlier session from carrying over.
            JSONObject meta = new JSONObject(new String(Native.readRecord(session.handle), StandardCharsets.UTF_8));
            byte[] data = Native.readChunk(session.handle);
            if (data == null) return "无关键帧";

            SessionStats stats = session.stats;
            stats.ptsKnown = true;
            // pts becomes -1 when the record has none.
            stats.pts = meta.optLong("pts", -1);
            stats.ptsRelative = meta.optBoolean("pts_rel", false);
            stats.rtspRange = meta.optString("rtsp_range");

            int setsLen = meta.optInt("sets_len");
            int width = meta.optInt("width");
            int height = meta.optInt("height");
            int interlaced = meta.optInt("interlaced", -1);
            int fpsMilli = meta.optInt("fps_milli");
            int channels = meta.optInt("audio_channels");
            StreamSpec spec = session.streamSpec;
            // With no streamSpec, the probed values are used as they are.
            if (spec == null) {
                stats.info = MathUtil.createTrackInfo(width, height, interlaced, fpsMilli, channels);
            } else if (spec.width > 0 && spec.height > 0) {
                // 高度和探测到的不同时，探测到的隔行和帧率不再可用
                if (spec.height != height) interlaced = -1;
                // Example: a spec of 1280×720 with a probed height of 1080 sets interlace to -1
                // and takes the spec's fps, or 0 if the spec has none. When the heights match, the
                // probed fps stays unless the spec gives one.
                if (spec.fpsMilli > 0) fpsMilli = spec.fpsMilli;
                else if (spec.height != height) fpsMilli = 0;
                stats.info = MathUtil.createTrackInfo(spec.width, spec.height, interlaced, fpsMilli,
                    spec.channels > 0 ? spec.channels : channels);
            } else {
                // A spec without a size only fills gaps: its fps and channels are used where the
                // probe reported 0 or less.
                stats.info = MathUtil.createTrackInfo(width, height, interlaced,
                    fpsMilli <= 0 ? spec.fpsMilli : fpsMilli,
                    channels <= 0 ? spec.channels : channels);
            }

            boolean hevc = meta.optInt("codec") == 2;
            String mime = hevc ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
            // The key joins mime, size and the hash of the parameter-set bytes, for example
            // video/avc/1920×1080/ followed by that hash. An equal key reuses the running decoder;
            // any difference rebuilds it.
            String formatKey = mime + "/" + width + "×" + height + "/" + new String(data, 0, setsLen, StandardCharsets.ISO_8859_1).hashCode();

            // 面积超过 1920×1088 算 4K
            boolean is4k = (long) width * height > 2088960L;
            if (is4k) stats.is4k = true;
            // While PreviewManager.suspended is set, 4K streams are refused before any decoder is
            // touched.
            if (is4k && PreviewManager.suspended) return "播放中不截取 4K 预览";

            // Reusing the same configuration restores its cached capability message into
            // lastError.
            if (codec != null && formatKey.equals(currentFormatKey)) lastError = codecCapError;
            if (codec == null || !formatKey.equals(currentFormatKey)) {
                // The old codec goes back to the pool before a new one is chosen by mime and size.
                // If none matches, the stream has no hardware decoder.
                releaseCodec();
                String codecName = CodecSelector.findCodecNameForSize(width, mime, height);
                if (codecName == null) return "无硬件解码器（" + (hevc ? "H.265" : "H.264") + " " + width + "×" + height + "）";
                pendingCsd = null;
                codecCapError = null;
                // For HEVC, the parameter sets are rewritten for the chosen decoder. When that
                // yields null, checkSupport's pair becomes a message comparing the device's limit
                // with the stream's, kept in codecCapError.
                if (hevc) {
                    byte[] hvcC = ArrayJoiner.copyRange(0, setsLen, data);
                    pendingCsd = HevcParamRewriter.INSTANCE.rewriteForDecoder(codecName, hvcC);
                    if (pendingCsd == null) {
                        ObjectPair parts = HevcParamRewriter.INSTANCE.checkSupport(codecName, hvcC);
                        codecCapError = parts != null ? "本机最高 " + (String) parts.first + "，这个台是 " + (String) parts.second : null;
                    }
                }
                lastError = codecCapError;
                // releaseCodec clears this flag again and stamps lastTouchTime.
                PreviewManager.decoderActive = true;
                PreviewManager.lastPlayTime = SystemClock.elapsedRealtime();
                MediaCodec newCodec = MediaCodec.createByCodecName(codecName);
                CodecPool.INSTANCE.scheduleRelease(codecName);
                currentCodecName = codecName;
                codec = newCodec;
                largeFrame = is4k;
                // A width or height of 0 in the record falls back to 1920×1080 for the format
                // only.
                MediaFormat format = MediaFormat.createVideoFormat(mime, width > 0 ? width : 1920, height > 0 ? height : 1080);
                // 找出参数集里每个起始码的位置
                ArrayList<Integer> csd = new ArrayList<>();
                int pos = 0;
                while (pos + 3 < setsLen) {
                    if (data[pos] == 0 && data[pos + 1] == 0
                            && (data[pos + 2] == 1 || data[pos + 2] == 0 && data[pos + 3] == 1)) {
                        csd.add(pos);
                        pos += 3;
                        continue;
                    }
                    pos++;
                }
                // Each unit runs from its start code to the next one, the last up to setsLen, with
                // start codes included.
                List<byte[]> nalUnits = new ArrayList<>(csd.size());
                int index = 0;
                for (int offset : csd) {
                    nalUnits.add(ArrayJoiner.copyRange(offset, index + 1 < csd.size() ? csd.get(index + 1) : setsLen, data));
                    index++;
                }
                // For AVC with at least two units, the first becomes csd-0 and all the others,
                // joined in order, become csd-1.
                if (!hevc && nalUnits.size() >= 2) {
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(nalUnits.get(0)));
                    byte[] csdSps = new byte[0];
                    for (byte[] nal : nalUnits.subList(1, nalUnits.size())) csdSps = ArrayJoiner.concat(csdSps, nal);
                    format.setByteBuffer("csd-1", ByteBuffer.wrap(csdSps));
                } else {
                    // For HEVC, or AVC with fewer than two units, a single csd-0 is sent. It holds
                    // the rewritten HEVC sets when present (pendingCsd is null for AVC), else the
                    // raw parameter-set bytes.
                    byte[] csdData = pendingCsd;
                    ByteBuffer csdBuffer = csdData != null ? ByteBuffer.wrap(csdData) : null;
                    format.setByteBuffer("csd-0", csdBuffer != null ? csdBuffer : ByteBuffer.wrap(data, 0, setsLen));
                }
                // Input buffers hold at least 1 MiB, or the whole chunk if larger, so the keyframe
                // fits in one buffer.
                format.setInteger("max-input-size", Math.max(data.length, 1 << 20));
                format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
                newCodec.configure(format, null, null, 0);
                newCodec.start();
                // The key is stored only after configure and start succeed. If either throws,
                // releaseCodec has left the key empty, so the next call builds a fresh decoder.
                currentFormatKey = formatKey;
            }

            MediaCodec decoder = codec;
            long startTime = SystemClock.elapsedRealtime();
            // Decoders listed in flushedCodecs start directly in repeat-feed mode.
            boolean flushed = flushedCodecs.contains(decoder.getName());
            DecodeResult result = decodeSample(decoder, data, setsLen, flushed);
            // submits 0 means no input buffer came free within 0.5 s.
            if (result.submits == 0) {
                releaseCodec();
                return "解码器忙";
            }
            // A blank-only result in single mode records this decoder's name for repeat-feed mode,
            // then flushes and decodes once more. If the flush throws, the codec is released.
            if (result.bitmap == null && result.incomplete && !flushed) {
                flushedCodecs.add(decoder.getName());
                if (DebugLog.verboseEnabled) DebugLog.log("预览 " + decoder.getName() + "：单帧 + 结束标记出的是没写满的帧，改成重复喂");
                try {
                    decoder.flush();
                } catch (Throwable e) {
                    releaseCodec();
                    return "解码无输出";
                }
                result = decodeSample(decoder, data, setsLen, true);
                if (result.submits == 0) {
                    releaseCodec();
                    return "解码器忙";
                }
            }
            Bitmap bitmap = result.bitmap;

            try {
                // Flushing after every decode lets the reused codec start clean for the next
                // preview. If the flush fails, the codec is released and rebuilt next time.
                decoder.flush();
            } catch (Throwable e) {
                releaseCodec();
            }

            String sizeError = result.error;
            // sizeError comes from toBitmap rejecting the plane layout and lists the image format
            // and each plane's pixel/row strides.
            if (sizeError != null) return "画面格式无法识别（" + sizeError + "）";
            if (bitmap == null) {
                String prefix = result.incomplete ? "解码画面不完整" : "解码无输出";
                // Example: 250000 bytes read and a 64000-byte chunk with 400 bytes of sets give "收
                // 250 KB，帧 63600 B".
                int kb = session.bytesRead / 1000;
                int frameBytes = data.length - setsLen;
                return prefix + "（收 " + kb + " KB，帧 " + frameBytes + " B）";
            }

            stats.frame = bitmap;
            long cost = SystemClock.elapsedRealtime() - startTime;
            int kb = session.bytesRead / 1000;
            // interlaced is read from the record again here, not taken from the value adjusted by
            // streamSpec.
            String mode = meta.optInt("interlaced") == 1 ? "隔行" : "逐行";
            int submits = result.submits;
            // The feed count is shown only when repeat-feed mode fed more than one copy.
            return "截到 " + kb + " KB，" + mode + "，硬解 " + cost + " ms" +
                (submits > 1 ? StringBuilders.concatIntBetween(submits, "（喂了 ", " 份）") : "") +
                "（其中缩图 " + result.scaleMicros + " µs）";
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decodes the single keyframe at data[setsLen..] and returns the bitmap, layout error, blank
     * flag, number of copies fed and scaling time in µs. Single mode (flushed false) queues the
     * frame and then end-of-stream; repeat mode keeps feeding copies until output appears. Output
     * is polled for at most 1.5 s.
     */
    public static DecodeResult decodeSample(MediaCodec codec, byte[] data, int setsLen, boolean flushed) throws Exception {
        int frameBytes = data.length - setsLen;
        int inputIndex = codec.dequeueInputBuffer(500000);
        // If no input buffer is free within 500 ms, submits 0 tells the caller the decoder is
        // busy.
        if (inputIndex < 0) return new DecodeResult(null, null, false, 0, 0);

        ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
        inputBuffer.clear();
        inputBuffer.put(data, setsLen, frameBytes);
        // The first copy carries timestamp 0 and the keyframe flag.
        codec.queueInputBuffer(inputIndex, 0, frameBytes, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);

        // 单帧模式：关键帧后紧跟结束标记；重复喂模式先不发结束标记
        boolean eos = false;
        if (!flushed) {
            int eosIndex = codec.dequeueInputBuffer(flushed ? 0 : 500000);
            if (eosIndex >= 0) {
                codec.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                eos = true;
            }
        }

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long deadline = SystemClock.elapsedRealtime() + 1500;
        Bitmap bitmap = null;
        String sizeError = null;
        boolean allBlank = false;
        int submits = 1;
        long scaleMicros = 0;
        while (SystemClock.elapsedRealtime() < deadline) {
            // Repeat mode polls every 20 ms so new copies go in quickly; single mode polls every
            // 100 ms.
            int outIndex = codec.dequeueOutputBuffer(info, flushed ? 20000 : 100000);
            if (outIndex < 0) {
                // 重复喂模式下还没出图：再喂一份同一帧，喂满 16 份后补上结束标记
                if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER && flushed && !eos) {
                    if (submits < 16) {
                        int fedIndex = codec.dequeueInputBuffer(0);
                        if (fedIndex >= 0) {
                            ByteBuffer fed = codec.getInputBuffer(fedIndex);
                            fed.clear();
                            fed.put(data, setsLen, frameBytes);
                            codec.queueInputBuffer(fedIndex, 0, frameBytes, submits * 40000L, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                            submits++;
                        }
                    } else {
                        int eosIndex = codec.dequeueInputBuffer(flushed ? 0 : 500000);
                        if (eosIndex >= 0) {
                            codec.queueInputBuffer(eosIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            eos = true;
                        }
                    }
                }
                // Empty polls and format or buffer changes just loop until the deadline.
                continue;
            }
            // Only the first non-empty output is examined; later buffers are released unread.
            if (info.size > 0 && bitmap == null) {
                long startNano = SystemClock.elapsedRealtimeNanos();
                try (Image image = codec.getOutputImage(outIndex)) {
                    if (image != null) {
                        // A blank image only sets allBlank, and the loop keeps waiting for a real
                        // frame or end-of-stream.
                        if (isBlank(image)) allBlank = true;
                        else {
                            bitmap = toBitmap(image);
                            if (bitmap == null) {
                                int format = image.getFormat();
                                Image.Plane[] planes = image.getPlanes();
                                sizeError = "格式 " + format + "，" +
                                    ArrayJoiner.joinToString(planes, " / ", p -> p.getPixelStride() + "/" + p.getRowStride(), 30);
                            }
                        }
                    }
                }
                // scaleMicros covers both the blank test and the scaling of that image.
                scaleMicros = (SystemClock.elapsedRealtimeNanos() - startNano) / 1000;
            }
            codec.releaseOutputBuffer(outIndex, false);
            // The loop stops on end-of-stream, on a bitmap, or on a layout error.
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || bitmap != null || sizeError != null) break;
        }
        // incomplete is reported only when a blank frame was seen and no bitmap followed.
        return new DecodeResult(bitmap, sizeError, allBlank && bitmap == null, submits, scaleMicros);
    }

    /* 色度平面大片为 0 的帧视为没写满的帧。 */
    public static boolean isBlank(Image image) {
        // Samples 18 rows × 32 columns (576 points) at the centres of equal bands across the crop,
        // reading U and V at half resolution. More than 5 points where both chroma bytes are 0
        // mark the frame blank.
        Rect crop = image.getCropRect();
        Image.Plane[] planes = image.getPlanes();
        // Crops smaller than 2×2 are never called blank.
        if (crop.width() < 2 || crop.height() < 2) return false;
        ByteBuffer uPlane = planes[1].getBuffer();
        ByteBuffer vPlane = planes[2].getBuffer();
        // Y 平面 pixelStride 为 2 时，取样位置整体偏移 1 字节
        int oddUShift = planes[0].getPixelStride() == 2 ? 1 : 0;
        int blackCount = 0;
        for (int sy = 0; sy < 18; sy++) {
            // Example: with crop top 0 and height 1080, sy 0 gives luma row 30 and chroma row 15,
            // and sy 17 gives luma row 1050 and chroma row 525.
            int yi = crop.top + crop.height() * (sy * 2 + 1) / 36;
            int y = yi / 2;
            for (int sx = 0; sx < 32; sx++) {
                int x = (crop.left + crop.width() * (sx * 2 + 1) / 64) / 2;
                int upos = oddUShift + y * planes[1].getRowStride() + x * planes[1].getPixelStride();
                int vpos = oddUShift + y * planes[2].getRowStride() + x * planes[2].getPixelStride();
                // A sample past a plane's limit returns false, so the frame is treated as not
                // blank.
                if (upos >= uPlane.limit() || vpos >= vPlane.limit()) return false;
                if (uPlane.get(upos) == 0 && vPlane.get(vpos) == 0) blackCount++;
            }
        }
        return blackCount > 5;
    }

    /* 缩成 384 宽的 RGB565 缩图，高度按画面比例取偶数。 */
    public static Bitmap toBitmap(Image image) {
        // Returns null for an empty crop or an unsupported Y layout, which decodeSample reports as
        // a layout error.
        Rect crop = image.getCropRect();
        int width = crop.width(), height = crop.height();
        if (width <= 0 || height <= 0) return null;
        // Example: 1920×1080 gives 384×216; 720×576 gives 307.2, cut to 307, then rounded down to
        // even, 306.
        int previewWidth = 384, previewHeight = (int) ((long) previewWidth * height / width) / 2 * 2;
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuffer = planes[0].getBuffer(), uBuffer = planes[1].getBuffer(), vBuffer = planes[2].getBuffer();
        int yRowStride = planes[0].getRowStride(), yPixelStride = planes[0].getPixelStride();
        int uRowStride = planes[1].getRowStride(), uPixelStride = planes[1].getPixelStride();
        int vRowStride = planes[2].getRowStride(), vPixelStride = planes[2].getPixelStride();
        int byteShift = 0;
        // Only Y pixel stride 1 or 2 is handled. Stride 1 is also rejected when the row stride is
        // at least twice a width above 512.
        if (yPixelStride == 2) byteShift = 1; // Y 平面 pixelStride 为 2：取样偏移 1 字节
        else if (yPixelStride != 1 || (yRowStride >= width * 2 && width > 512)) return null;
        short[] rgb = new short[previewWidth * previewHeight];
        for (int cy = 0; cy < previewHeight; cy++) {
            // Nearest-neighbour scaling: each output pixel takes the source pixel at
            // cx*width/previewWidth (for width 1920, cx 383 maps to 1915), and chroma at half
            // those coordinates.
            int yi = crop.top + cy * height / previewHeight;
            int y = yi / 2;
            for (int cx = 0; cx < previewWidth; cx++) {
                int xi = crop.left + cx * width / previewWidth;
                int x = xi / 2;
                int Y = (yBuffer.get(xi * yPixelStride + yi * yRowStride + byteShift) & 0xFF) - 16;
                int U = (uBuffer.get(x * uPixelStride + y * uRowStride + byteShift) & 0xFF) - 128;
                int V = (vBuffer.get(x * vPixelStride + y * vRowStride + byteShift) & 0xFF) - 128;
                // Fixed-point BT.601 limited-range YUV to RGB, scaled by 256 with +128 for
                // rounding. Example: Y 235 with neutral chroma gives 298×219 = 65262, and
                // (65262+128)>>8 = 255 for each channel; Y 16 gives 0.
                int y298 = 298 * Y;
                int r = MathUtil.clamp((y298 + 409 * V + 128) >> 8, 0, 255);
                int g = MathUtil.clamp((y298 - 100 * U - 208 * V + 128) >> 8, 0, 255);
                int b = MathUtil.clamp((y298 + 516 * U + 128) >> 8, 0, 255);
                // Packs 5 bits of red, 6 of green and 5 of blue; white 255/255/255 becomes 0xFFFF.
                rgb[cy * previewWidth + cx] = (short) (((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.RGB_565);
        // The buffer is read in row order, which matches the cy*previewWidth+cx layout of rgb.
        bitmap.copyPixelsFromBuffer(ShortBuffer.wrap(rgb));
        return bitmap;
    }

    /* 按地址协议取流并交给 native 解析，直到拿到关键帧；HLS 清单按解析结果继续取下一层。 */
    public static void fetch(PreviewSession session, String address, long targetPts, long wantedSpan, int depth) throws IOException, InterruptedException {
        // Cancelled sessions stop before any network work. Every nested call repeats this check
        // and the local-network check for its new address.
        if (session.cancelled) return;
        if (LocalServer.isLocalNetworkBlocked(address)) {
            fail(session, "未允许访问局域网", false);
            return;
        }
        String scheme = StringUtils.substringBefore(address, ':', "").toLowerCase(Locale.ROOT);
        // RTMP and RTSP, plain or TLS, go to fetchRaw. Schemes starting with http take the branch
        // below, rtp and udp go on to the multicast code at the end, and anything else fails.
        if (Arrays.asList("rtmp", "rtmps", "rtsp", "rtsps").contains(scheme)) {
            fetchRaw(session, address, 0);
            return;
        }
        if (!scheme.equals("rtp") && !scheme.equals("udp")) {
            if (!StringUtils2.startsWith(scheme, "http", false)) {
                fail(session, "不支持 " + scheme + " 地址", true);
                return;
            }
            releaseHandle(session);
            // Parser buffer size: the requested span for a ranged fetch, otherwise 16777216 bytes
            // on Wi-Fi and 1572864 elsewhere. The "已收 … KB" message divides this by 1000.
            long bufferSize = wantedSpan > 0 ? wantedSpan : (PreviewManager.wifiConnected ? 16777216L : 1572864L);
            session.handle = Native.getOffset2(bufferSize);
            URL url = new URL(address);
            CodecFactory2 factory = RewriteRules.INSTANCE.isEnabled() ? new CodecFactory2(null) : null;
            boolean digestTried = false;
            int redirects = 0;
            HttpURLConnection connection;
            // Redirects are followed by hand, so headers and digest auth are rebuilt for every
            // hop. A 401 is retried once when DigestAuth can answer it.
            while (true) {
                connection = RewriteRules.openConnection(factory, url);
                session.connection = connection;
                if (session.cancelled) return;
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setInstanceFollowRedirects(false);
                if (depth == 0 && wantedSpan == 0) connection.setRequestProperty("Icy-MetaData", "0");
                Channel2 channel = session.channel;
                String urlKey = url.toString();
                String digestHeader = DigestAuth.buildAuthorizationHeader(urlKey);
                if (digestHeader != null) connection.setRequestProperty("Authorization", digestHeader);
                AuthInfo rule = HeaderRules.ruleCount > 0 ? HeaderRules.findRule(urlKey) : null;
                // Rule headers apply only when the rule's key differs from channel.rule. The
                // rule's User-Agent and Referer are used only where the channel override leaves
                // them empty. A rule header wins over a channel header with a matching key, unless
                // the override sets that key itself.
                if (rule != null && !rule.key.equals(channel.rule)) {
                    SourceOverride override = channel.override;
                    String overrideUserAgent = override != null ? override.userAgent : null;
                    String overrideReferer = override != null ? override.referer : null;
                    String userAgent = rule.userAgent.length() > 0 && (overrideUserAgent == null || overrideUserAgent.length() == 0)
                        ? rule.userAgent : channel.userAgent;
                    String referer = rule.referer.length() > 0 && (overrideReferer == null || overrideReferer.length() == 0)
                        ? rule.referer : channel.referer;
                    // An empty User-Agent from both rule and channel falls back to
                    // HeaderRules.getCachedText().
                    if (userAgent.length() == 0) userAgent = HeaderRules.getCachedText();
                    connection.setRequestProperty("User-Agent", userAgent);
                    if (referer.length() > 0) connection.setRequestProperty("Referer", referer);
                    // 规则里的头，频道自己覆盖了同名头的不用
                    ArrayList<ObjectPair> overridden = new ArrayList<>();
                    // overridden ends up holding the rule headers that no override header matches;
                    // channel headers matching one of them are skipped, and the kept rule headers
                    // are set last.
                    for (Object item : rule.headers) {
                        ObjectPair element = (ObjectPair) item;
                        String key = (String) element.first;
                        boolean shadowed = false;
                        if (override != null) {
                            for (Object own : override.headers) {
                                if (StringPrefixes.matchesKey((String) ((ObjectPair) own).first, key)) {
                                    shadowed = true;
                                    break;
                                }
                            }
                        }
                        if (!shadowed) overridden.add(element);
                    }
                    for (Object item : channel.headers) {
                        ObjectPair element = (ObjectPair) item;
                        String key = (String) element.first, value = (String) element.second;
                        boolean shadowed = false;
                        for (ObjectPair h : overridden) {
                            if (StringPrefixes.matchesKey((String) h.first, key)) {
                                shadowed = true;
                                break;
                            }
                        }
                        if (!shadowed) connection.setRequestProperty(key, value);
                    }
                    for (ObjectPair element : overridden) {
                        connection.setRequestProperty((String) element.first, (String) element.second);
                    }
                } else {
                    String userAgent = channel.userAgent;
                    if (userAgent.length() == 0) userAgent = HeaderRules.getCachedText();
                    connection.setRequestProperty("User-Agent", userAgent);
                    if (channel.referer.length() > 0) connection.setRequestProperty("Referer", channel.referer);
                    for (Object item : channel.headers) {
                        ObjectPair element = (ObjectPair) item;
                        connection.setRequestProperty((String) element.first, (String) element.second);
                    }
                }
                // Example: offset 1000 with span 2097152 sends bytes=1000-2098151, since the end
                // is inclusive.
                if (wantedSpan > 0) connection.setRequestProperty("Range", "bytes=" + targetPts + "-" + (targetPts + wantedSpan - 1));
                int code = connection.getResponseCode();
                if (code == 401 && !digestTried && DigestAuth.authenticateFromResponse(urlKey, connection)) {
                    connection.disconnect();
                    digestTried = true;
                    continue;
                }
                // The loop exits on any non-3xx, on a 3xx after five redirects were followed, or
                // on a 3xx without Location. Such a 3xx then fails below as a non-2xx code.
                if (code < 300 || code >= 400) break;
                if (redirects >= 5) break;
                String location = connection.getHeaderField("Location");
                if (location == null) break;
                connection.disconnect();
                url = new URL(url, location);
                if (LocalServer.isLocalNetworkBlocked(url.toString())) {
                    fail(session, "未允许访问局域网", false);
                    return;
                }
                redirects++;
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(session, "HTTP " + code, false);
                return;
            }
            // Connect time is recorded once, and only for a top-level fetch.
            if (depth == 0 && session.stats.connectTimeMs == null) session.stats.connectTimeMs = (int) (SystemClock.elapsedRealtime() - session.startTime);
            long handle = session.handle;
            byte[] buffer = new byte[32768];
            ByteArrayOutputStream hlsBody = null;
            try (InputStream stream = connection.getInputStream()) {
                while (!session.cancelled) {
                    // The 10 s limit counts from session.startTime, so time spent on redirects and
                    // earlier manifest levels counts too.
                    if (SystemClock.elapsedRealtime() - session.startTime > 10000) {
                        fail(session, "10 秒未取得关键帧", false);
                        return;
                    }
                    int read = stream.read(buffer);
                    if (read < 0) break;
                    session.bytesRead += read;
                    // Once the parser has identified a manifest, the rest of the body is collected
                    // as raw bytes and capped at 262144 bytes.
                    if (hlsBody != null) {
                        hlsBody.write(buffer, 0, read);
                        if (hlsBody.size() > 262144) {
                            fail(session, "HLS 清单超过 256 KB", false);
                            return;
                        }
                        continue;
                    }
                    // readAt's result: 0 means keep reading; 1 hands off to markEnded; 2 is either
                    // a manifest (getState 2) or an unusable format; 3 means the buffer filled
                    // with no keyframe; anything else fails generically.
                    int state = Native.readAt(handle, read, buffer);
                    switch (state) {
                        case 0:
                            break;
                        case 1:
                            connection.disconnect();
                            markEnded(session);
                            return;
                        case 2: {
                            if (Native.getState(handle) == 2) {
                                hlsBody = new ByteArrayOutputStream();
                                // The manifest begins with the bytes the parser has already taken
                                // in, which getFrameBytes returns.
                                hlsBody.write(Native.getFrameBytes(handle));
                                continue;
                            }
                            connection.disconnect();
                            int codecId = Native.getLength(handle);
                            // A non-zero codec id is turned into a codec name through readEntries;
                            // 0 reports the parser's format number instead.
                            String message = codecId != 0
                                ? "视频为 " + new String(Native.readEntries(codecId), StandardCharsets.UTF_8) + " 编码，无法硬解"
                                : "非 TS / HLS（格式 " + Native.getState(handle) + "）";
                            fail(session, message, true);
                            return;
                        }
                        default:
                            connection.disconnect();
                            // failed is true only for a full buffer on an unranged fetch.
                            fail(session, state == 3 ? "已收 " + bufferSize / 1000L + " KB 仍无关键帧" : "未取得关键帧",
                                state == 3 && wantedSpan <= 0);
                            return;
                    }
                }
            }
            if (session.cancelled) return;
            byte[] body = hlsBody != null ? hlsBody.toByteArray() : null;
            // When the body ends without a decision, status 1 still counts as ended, a parser in
            // manifest state yields its bytes, and anything else fails.
            if (body == null) {
                if (Native.getStatus(handle) == 1) {
                    markEnded(session);
                    return;
                }
                if (Native.getState(handle) != 2) {
                    fail(session, "数据结束仍无关键帧", false);
                    return;
                }
                body = Native.getFrameBytes(handle);
            }
            // At most three manifest levels: depth 3 fails before parsing.
            if (depth >= 3) {
                fail(session, "HLS 清单嵌套过深", false);
                return;
            }
            String urlText = url.toString();
            JSONObject listing;
            try {
                // The manifest bytes and the URL for resolving links go through
                // Native.concatBytes; a result that is not JSON fails as an HLS parse error.
                listing = new JSONObject(new String(Native.concatBytes(body, urlText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
            } catch (Throwable e) {
                listing = null;
            }
            if (listing == null) {
                fail(session, "HLS 解析失败", false);
                return;
            }
            String playlist = listing.optString("playlist");
            // A playlist entry points to another playlist. Its spec is kept only if none was set
            // yet, and the playlist is then fetched one level deeper.
            if (playlist.length() > 0) {
                if (session.streamSpec == null) {
                    JSONObject spec = listing.optJSONObject("spec");
                    if (spec != null) {
                        session.streamSpec = new StreamSpec(spec.optInt("width"), spec.optInt("height"), spec.optInt("fps_milli"), spec.optInt("channels"));
                    }
                }
                fetch(session, playlist, 0, 0, depth + 1);
                return;
            }
            // Sessions with a callback get the manifest text and URL; listOnly sessions end here
            // with the "HLS 清单" result instead of a frame.
            if (session.callback != null) {
                session.stats.playlist = new String(body, StandardCharsets.UTF_8);
                session.stats.playlistUrl = urlText;
                if (session.listOnly) {
                    fail(session, "HLS 清单", false);
                    return;
                }
            }
            String errorLabel = listing.optString("error");
            if (errorLabel.length() > 0) {
                fail(session, "HLS：" + errorLabel, true);
                return;
            }
            String segment = listing.optString("segment");
            // A segment is fetched as a byte range; a missing or non-positive length becomes
            // 2097152 bytes.
            if (segment.length() > 0) {
                long segOffset = listing.optLong("offset");
                long segLength = listing.optLong("length");
                fetch(session, segment, segOffset, segLength > 0 ? segLength : 2097152L, depth + 1);
                return;
            }
            fail(session, "HLS 清单无可用地址", false);
            return;
        }
        DeviceConfig config;
        // rtp and udp addresses: the native config parser rejects bad addresses with its own
        // message, or with "地址无效" when it gives none.
        try {
            config = Native.parseDeviceConfig(address);
        } catch (Exception e) {
            String message = e.getMessage();
            fail(session, message == null ? "地址无效" : message, true);
            return;
        }
        boolean cancelled;
        do {
            // 抢不到锁时看一眼 cancelled，已取消就不再等
            boolean acquired = decodeLock.tryAcquire(200, TimeUnit.MILLISECONDS);
            cancelled = session.cancelled;
            // Each round waits up to 200 ms for the single permit. A held permit always ends in a
            // return, so the loop repeats only after a timeout, and stops then if the session was
            // cancelled.
            if (acquired) {
                if (cancelled) {
                    if (session.source != null) session.source.close();
                    decodeLock.release();
                    return;
                }
                try {
                    releaseHandle(session);
                    // A fresh parser handle is opened for this read, after closing any left by an
                    // earlier fetch.
                    session.handle = Native.getOffset2(PreviewManager.wifiConnected ? 16777216L : 1572864L);
                    long connectStart = SystemClock.elapsedRealtime();
                    ChannelSource source = MathUtil.openStream(MediaUtil.getAppContext(), config, 3000, address);
                    session.source = source;
                    if (session.cancelled) return;
                    long handle = session.handle;
                    InputStream stream = source.getInputStream();
                    byte[] chunk = new byte[98304];
                    while (!session.cancelled) {
                        // Reads until at least 32768 bytes are in the 98304-byte chunk before
                        // handing them to the parser. The 8 s limit counts from connectStart, not
                        // from session start.
                        int filled = 0;
                        while (filled < 32768) {
                            if (SystemClock.elapsedRealtime() - connectStart > 8000) {
                                fail(session, "8 秒未取得关键帧", false);
                                return;
                            }
                            int n = stream.read(chunk, filled, 98304 - filled);
                            if (n < 0) {
                                fail(session, "连接断开仍无关键帧", false);
                                return;
                            }
                            filled += n;
                        }
                        if (session.stats.connectTimeMs == null) session.stats.connectTimeMs = (int) (SystemClock.elapsedRealtime() - connectStart);
                        session.bytesRead += filled;
                        // Same result codes as the HTTP path, except that a full buffer (3) always
                        // fails with failed set to true.
                        switch (Native.readAt(handle, filled, chunk)) {
                            case 0:
                                break;
                            case 1:
                                source.close();
                                markEnded(session);
                                return;
                            case 2: {
                                int codecId = Native.getLength(handle);
                                String message = codecId != 0
                                    ? "视频为 " + new String(Native.readEntries(codecId), StandardCharsets.UTF_8) + " 编码，无法硬解"
                                    : "非 TS（格式 " + Native.getState(handle) + "）";
                                fail(session, message, true);
                                return;
                            }
                            case 3:
                                fail(session, "已收 " + (PreviewManager.wifiConnected ? 16777216L : 1572864L) / 1000L + " KB 仍无关键帧", true);
                                return;
                            default:
                                fail(session, "未取得关键帧", false);
                                return;
                        }
                    }
                    return;
                } finally {
                    // Closes the source and returns the permit on every exit from the locked
                    // section, including the early return after a cancel.
                    if (session.source != null) session.source.close();
                    decodeLock.release();
                }
            }
        } while (!cancelled);
    }

    /**
     * Connects a raw TCP socket, or TLS for schemes ending in "s", and lets the native handle
     * drive the protocol. Its readSegment bytes are written to the server before the first read
     * and after each chunk, and any redirect it reports is followed.
     */
    public static void fetchRaw(PreviewSession session, String address, int depth) throws IOException {
        String rewritten = RewriteRules.INSTANCE.applyRewrite(address);
        StreamTarget target = MathUtil.parseStreamUrl(rewritten);
        String rule = RewriteRules.resolveHostHeader(address, rewritten);
        releaseHandle(session);
        // The native handle gets the original address when a host-header rule exists, else the
        // rewritten one; in the first case TLS also uses the rule's host as the server name.
        byte[] addressBytes = (rule == null ? rewritten : address).getBytes(StandardCharsets.UTF_8);
        long handle = session.handle = Native.measureBytes(PreviewManager.wifiConnected ? 16777216L : 1572864L, addressBytes);
        if (target == null || handle == 0) {
            fail(session, "地址无效", true);
            return;
        }
        String scheme = target.scheme, targetHost = target.host;
        int targetPort = target.port;
        // The connect callback stores the socket in the session, or null if the session was
        // cancelled in the meantime.
        Socket closeable = NetworkUtils.connectSocket(targetHost, targetPort, 3000, t -> session.socket = session.cancelled ? null : (Socket) t);
        if (StringUtils2.endsWith(scheme, "s", false)) {
            Socket createSocket = ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(closeable, rule != null ? RewriteRules.hostOf(rule) : targetHost, targetPort, true);
            SSLSocket sslSocket = (SSLSocket) createSocket;
            closeable = sslSocket;
            // The timeout is set before the handshake, so a stalled TLS setup also fails after 3
            // s.
            sslSocket.setSoTimeout(3000);
            sslSocket.startHandshake();
            session.socket = closeable;
        }
        closeable.setSoTimeout(3000);
        handle = session.handle;
        OutputStream stream = closeable.getOutputStream();
        byte[] writeBytes = Native.readSegment(handle);
        if (writeBytes != null) stream.write(writeBytes);
        InputStream stream2 = closeable.getInputStream();
        byte[] bytes = new byte[32768];
        while (!session.cancelled) {
            // The 8 s limit counts from session.startTime, so connect and handshake time are
            // included.
            if (SystemClock.elapsedRealtime() - session.startTime > 8000) {
                fail(session, "8 秒未取得关键帧", false);
                return;
            }
            int read = stream2.read(bytes);
            if (read < 0) {
                fail(session, "连接断开仍无关键帧", false);
                return;
            }
            if (session.stats.connectTimeMs == null) session.stats.connectTimeMs = (int) (SystemClock.elapsedRealtime() - session.startTime);
            session.bytesRead += read;
            int state = Native.readAt(handle, read, bytes);
            // 协议握手要回给服务器的数据
            byte[] replyBytes = Native.readSegment(handle);
            if (replyBytes != null) stream.write(replyBytes);
            // 0 keeps reading, 1 closes and hands off to markEnded, and 3 fails as a full buffer
            // with no keyframe.
            if (state == 0) continue;
            if (state == 1) {
                closeable.close();
                markEnded(session);
                break;
            }
            if (state == 3) {
                fail(session, "已收 " + (PreviewManager.wifiConnected ? 16777216L : 1572864L) / 1000L + " KB 仍无关键帧", true);
                return;
            }
            // Any other state is treated as a redirect: the handle yields a URL, or null when the
            // server refused or the stream ended.
            String redirectUrl = Native.decodeUtf8(Native.readStateBytes(handle));
            if (redirectUrl == null) {
                fail(session, "服务器拒绝或流已结束", false);
                return;
            }
            closeable.close();
            // Depth goes 0, 1, 2, 3, so at most three redirects are followed before this fails.
            if (depth >= 3) {
                fail(session, "重定向次数过多", false);
                return;
            }
            if (LocalServer.isLocalNetworkBlocked(redirectUrl)) {
                fail(session, "未允许访问局域网", false);
                return;
            }
            fetchRaw(session, redirectUrl, 1 + depth);
            return;
        }
    }

    /**
     * Hands the shared codec to CodecPool and clears codec, currentFormatKey and largeFrame, so
     * the next decodeFirstFrame sets up a new decoder. lastTouchTime is stamped only if a decoder
     * was marked active.
     */
    public static void releaseCodec() {
        MediaCodec codec = FramePreviewDecoder.codec;
        if (codec != null) CodecPool.releaseCodec(codec, currentCodecName, false, false, false, 24);
        if (PreviewManager.decoderActive) {
            PreviewManager.lastTouchTime = SystemClock.elapsedRealtime();
            PreviewManager.decoderActive = false;
        }
        FramePreviewDecoder.codec = null;
        currentFormatKey = "";
        largeFrame = false;
    }

    /**
     * The generic cast is unchecked, so any throwable, checked ones included, is rethrown as it
     * is. The RuntimeException return type only lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

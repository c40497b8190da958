/*
 * Tries a queue of probe sources one at a time, reporting status text to listener and a final
 * StreamEvent to resultSink. connect takes the next source from buffer, opens a native handle for
 * it and calls pollProgress. pollProgress reads that handle's JSON and either finishes, handing
 * over the collected thumbnails, or queues a preview decode of the URL it names. An empty queue, a
 * zero handle or a non-live "none" result moves the session on, and release stops everything and
 * recycles the bitmaps.
 */
package unnamed;

import android.graphics.Bitmap;

import io.dalvitor.Native;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamSession {
    public final ProgramGroup fetcher;
    public final Callback listener;
    public final Callback resultSink;
    public final ByteBufferDeque buffer;
    public ProbeSource currentSource;
    /**
     * Id of the preview request in flight, or 0 when none; release cancels it.
     */
    public long requestId;
    /**
     * Native handle for the current source, or 0 when none is open.
     */
    public long nativeHandle;
    public boolean released;
    /**
     * Bitmaps owned by this session; they are recycled on release or on a source switch, or handed
     * to resultSink inside the final event.
     */
    public HashMap thumbnails;

    public StreamSession(ProgramGroup fetcher, Callback listener, Callback resultSink) {
        this.fetcher = fetcher;
        this.listener = listener;
        this.resultSink = resultSink;
        this.buffer = new ByteBufferDeque(fetcher.channels);
        this.thumbnails = new HashMap<>();
    }

    /**
     * Reuses the channel known under the source's packed id, with the URL replaced; otherwise it
     * builds a new Channel2. The second argument, which callers fill with the grab URL, becomes
     * that URL.
     */
    public static Channel2 createStreamInfo(ProbeSource info, String title) {
        Channel2 existing = AppState.findChannelByPackedId(info.sourceId);
        return existing != null
                ? existing.withUrl(title)
                : new Channel2(info.sourceId, info.name, title, "", "", info.category, info.url, info.logo, null, null, null, null, null, null, 32512);
    }

    /**
     * After this, connect and pollProgress return at once because released is set; zeroing the id
     * and handle keeps a second call from cancelling or closing them again.
     */
    public final void release() {
        released = true;
        long reqId = requestId;
        if (reqId != 0) {
            FramePreviewDecoder.cancel(reqId);
        }
        requestId = 0;
        if (nativeHandle != 0) {
            Native.closeHandle(nativeHandle);
        }
        nativeHandle = 0;
        for (Bitmap bitmap : (Iterable<Bitmap>) thumbnails.values()) {
            bitmap.recycle();
        }
        thumbnails.clear();
    }

    /**
     * isReconnect is true when the previous source failed; it only controls the "retrying with"
     * message.
     */
    public final void connect(boolean isReconnect) {
        try {
            if (released) return;
            ProbeSource next = (ProbeSource) buffer.poll();
            String prevName = currentSource != null ? currentSource.name : null;
            if (next == null) {
                String programName = fetcher.name;
                String sourceName = prevName == null ? "" : prevName;
                // With the queue empty, the sink still gets a result: done "none", live false and
                // an empty thumbnail map.
                JSONObject doneResult = new JSONObject().put("done", "none").put("live", false);
                resultSink.invoke(new StreamEvent(programName, sourceName, doneResult, EmptyMaps.INSTANCE));
                return;
            }
            currentSource = next;

            // recycle old thumbnails
            for (Bitmap bitmap : (Iterable<Bitmap>) thumbnails.values()) {
                bitmap.recycle();
            }
            thumbnails = new HashMap<>();

            // The retry message needs a previous source with a non-empty name, so the first
            // connect stays silent.
            if (isReconnect && prevName != null && !prevName.isEmpty()) {
                String msg = Localizer.format("「{0}」无法连接，换「{1}」重试…", prevName, next.name);
                listener.invoke(msg);
            }

            // Passes the current Unix seconds and the default zone's offset in seconds at that
            // moment; for example UTC+8 gives 28800.
            long ptr = Native.computeOffset(next.sourceId, System.currentTimeMillis() / 1000L, TimeZone.getDefault().getOffset(System.currentTimeMillis() / 1000L * 1000L) / 1000);
            nativeHandle = ptr;
            if (ptr == 0) {
                // A zero handle counts as a failed source and recurses to the next one, so each
                // consecutive failure adds a stack frame.
                connect(true);
            } else {
                pollProgress();
            }
        } catch (Throwable err) {
            throw rethrow(err);
        }
    }

    /**
     * Throws the caught error unchanged, checked or not, without wrapping it; the return type only
     * lets callers write "throw rethrow(err)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
        throw (T) err;
    }

    /**
     * Returns without effect once released or before any source is set.
     */
    public final void pollProgress() throws JSONException {
        if (released) return;
        ProbeSource target = currentSource;
        if (target == null) return;

        Object parsed;
        try {
            String json = new String(Native.getBytesFromHandle(nativeHandle), Charsets.UTF_8);
            parsed = new JSONObject(json);
        } catch (Throwable err) {
            parsed = new Failure(err);
        }
        // An unreadable or unparsable result becomes {"done":"none"}; since "live" then defaults
        // to true, the session reports it to the sink instead of trying the next source.
        JSONObject progress = (JSONObject) (Results.exceptionOrNull(parsed) != null
                ? new JSONObject().put("done", "none")
                : parsed);

        String grab = progress.optString("grab");
        String grabSeg = progress.optString("grab_seg");

        // Neither grab field means the native side is finished with this source, so its handle is
        // closed here.
        if (grab.isEmpty() && grabSeg.isEmpty()) {
            Native.closeHandle(nativeHandle);
            nativeHandle = 0;
            // Only an explicit non-live "none" with more sources queued discards the thumbnails
            // and moves on; any other end sends them to the sink and starts a fresh map.
            if (StringUtils3.areEqual(progress.optString("done"), "none") && !progress.optBoolean("live", true) && !buffer.isEmpty()) {
                for (Bitmap bitmap : (Iterable<Bitmap>) thumbnails.values()) {
                    bitmap.recycle();
                }
                thumbnails.clear();
                connect(true);
            } else {
                HashMap thumbs = thumbnails;
                thumbnails = new HashMap<>();
                resultSink.invoke(new StreamEvent(fetcher.name, target.name, progress, thumbs));
            }
            return;
        }

        // A missing id reads as -1 and shows the "connecting" text; otherwise the text shows
        // progress n of total.
        int frameTime = progress.optInt("id", -1);
        if (frameTime < 0) {
            String msg = Localizer.format("正在连接「{0}」…", target.name);
            listener.invoke(msg);
        } else {
            String nTotalMsg = Localizer.format("{0} · 第 {1} / {2} 种", target.name, progress.optInt("n"), progress.optInt("total"));
            listener.invoke(nTotalMsg);
        }

        PairingTask pairing = new PairingTask(this, frameTime, 0);
        long reqId;
        // grab_seg takes precedence over grab and adds a byte range from offset and length.
        if (!grabSeg.isEmpty()) {
            Channel2 segSource = createStreamInfo(target, grabSeg);
            long offset = progress.optLong("offset");
            long length = progress.optLong("length");
            // Ids come from a shared counter read and then decremented; the session is put in the
            // shared map under its lock before its task is queued.
            reqId = FramePreviewDecoder.LAST_REQUEST_ID--;
            Channel2 segChannel = segSource.withUrl(grabSeg);
            var session = new PreviewSession(reqId, segChannel, pairing, false, new ObjectPair(offset, length));
            synchronized (FramePreviewDecoder.sessions) {
                FramePreviewDecoder.sessions.put(reqId, session);
            }
            FramePreviewDecoder.frameExecutor.execute(new PreviewDecodeTask(session, 4));
        } else {
            Channel2 streamSource = createStreamInfo(target, grab);
            boolean hlsMetaOnly = progress.optBoolean("hls_meta_only", false);
            reqId = FramePreviewDecoder.LAST_REQUEST_ID--;
            var session = new PreviewSession(reqId, streamSource, pairing, hlsMetaOnly, 16);
            synchronized (FramePreviewDecoder.sessions) {
                FramePreviewDecoder.sessions.put(reqId, session);
            }
            FramePreviewDecoder.frameExecutor.execute(new PreviewDecodeTask(session, 0));
        }
        // Kept so release can cancel this decode.
        requestId = reqId;
    }
}

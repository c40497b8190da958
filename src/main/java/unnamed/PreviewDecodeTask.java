/*
 * The decode kind turns a session into a message and reports it through FramePreviewDecoder.fail.
 * Kind 3 moves a finished session's frame, info and failure into PreviewManager's static maps and
 * notifies callers. Both work on static state shared with FramePreviewDecoder and PreviewManager.
 * Kind 3 touches the cache and callbacks only while the session id is still in pendingRequests;
 * otherwise it just frees the frame.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import io.dalvitor.Native;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * One step for a PreviewSession, chosen by kind: start the fetch (0, 1, 4), cancel (2), deliver
 * the result (3), or otherwise decode the first frame.
 */
public final class PreviewDecodeTask
implements Runnable {
    public final int kind;
    public final PreviewSession task;

    public PreviewDecodeTask(PreviewSession task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        PreviewSession task = this.task;
        boolean z = true;
        switch (kind) {
            default: {
                String message;
                try {
                    // A cancelled session skips decoding and reports a fixed message.
                    if (task.cancelled) {
                        message = "\u5df2\u53d6\u6d88";
                    } else {
                        HashMap hashMap = FramePreviewDecoder.sessions;
                        message = FramePreviewDecoder.decodeFirstFrame(task);
                    }
                }
                catch (Exception exception) {
                    HashMap hashMap = FramePreviewDecoder.sessions;
                    // On any exception the codec is released first. The message becomes a fixed
                    // prefix followed by the exception's simple class name, and that prefix
                    // contains the first phrase tested below.
                    FramePreviewDecoder.releaseCodec();
                    if (DebugLog.verboseEnabled) {
                        DebugLog.log("\u9884\u89c8\u89e3\u7801\u5931\u8d25 " + task.channel.name + "\uff1a" + exception);
                    }
                    message = CommonUtils.concat3("\u89e3\u7801\u5931\u8d25\uff08", exception.getClass().getSimpleName(), "\uff09");
                }
                String lastError = FramePreviewDecoder.lastError;
                // Rewraps the message with FramePreviewDecoder.lastError only when no frame was
                // captured and the message contains one of three fixed phrases. An exception
                // message built above always qualifies when lastError is set.
                if (lastError != null && task.stats.frame == null && (StringUtils.contains(message, "\u89e3\u7801\u5931\u8d25", false)
                        || StringUtils.contains(message, "\u89e3\u7801\u65e0\u8f93\u51fa", false)
                        || StringUtils.contains(message, "\u89e3\u7801\u753b\u9762\u4e0d\u5b8c\u6574", false))) {
                    message = CommonUtils.concat5("\u8d85\u51fa\u786c\u89e3\u89c4\u683c\uff1a", lastError, "\uff08", message, "\uff09");
                }
                // busy is cleared under the session's own lock, before the handle is released and
                // the failure is reported.
                synchronized (task) {
                    task.busy = false;
                }
                HashMap hashMap = FramePreviewDecoder.sessions;
                FramePreviewDecoder.releaseHandle(task);
                // The flag is true when the message contains any of three fixed phrases. A
                // rewrapped message always does, because its prefix contains the third phrase.
                FramePreviewDecoder.fail(task, message,
                        !StringUtils.contains(message, "\u65e0\u786c\u4ef6\u89e3\u7801\u5668", false)
                        && !StringUtils.contains(message, "\u753b\u9762\u683c\u5f0f\u65e0\u6cd5\u8bc6\u522b", false)
                        && !StringUtils.contains(message, "\u8d85\u51fa\u786c\u89e3\u89c4\u683c", false) ? false : z);
                return;
            }
            case 3: {
                SynchronizedLazy stateHolder = PreviewManager.stateHolder;
                long requestId = task.id;
                SessionStats imageItem = task.stats;
                imageItem.getClass();
                // Removing the id both fetches the key and marks the request as no longer pending,
                // so a second delivery for the same id takes the null branch.
                Integer key = (Integer)PreviewManager.pendingRequests.remove(Long.valueOf(requestId));
                Number count = imageItem.connectTimeMs;
                // When connect time was measured, it updates the status for the channel URL, even
                // for requests that are no longer pending.
                if (count != null) {
                    int n2 = count.intValue();
                    HashMap hashMap = StreamFetchManager.statusMap;
                    StreamFetchManager.updateStatus(task.channel.url, n2);
                }
                if (DebugLog.verboseEnabled) {
                    DebugLog.log("\u9884\u89c8 " + task.channel.name + "\uff1a" + imageItem.failMessage);
                }
                // With no pending request, the frame has no receiver, so it is recycled rather
                // than cached.
                if (key == null) {
                    Bitmap thumbnail = imageItem.frame;
                    if (thumbnail != null) {
                        thumbnail.recycle();
                    }
                } else {
                    if (imageItem.failed) {
                        PreviewManager.failedIds.add(key);
                    }
                    // The callback is removed here, so this delivery consumes it.
                    Callback callback = (Callback)PreviewManager.callbacks.remove(key);
                    if (imageItem.is4k) {
                        PreviewManager.pending4kIds.add(key);
                    }
                    Bitmap thumbnail = imageItem.frame;
                    if (thumbnail != null) {
                        LinkedHashMap bitmapCache = PreviewManager.bitmapCache;
                        Bitmap previous = (Bitmap)bitmapCache.remove(key);
                        // The replaced bitmap's size is subtracted before the new one's is added,
                        // so replacing a 4 MB bitmap with another 4 MB one leaves cacheBytes
                        // unchanged.
                        if (previous != null) {
                            PreviewManager.cacheBytes -= previous.getAllocationByteCount();
                        }
                        bitmapCache.put(key, thumbnail);
                        TrackInfo frameInfo = imageItem.info;
                        if (frameInfo != null) {
                            PreviewManager.cacheIds.put(key, frameInfo);
                        }
                        int cacheBytes = PreviewManager.cacheBytes;
                        PreviewManager.cacheBytes = thumbnail.getAllocationByteCount() + cacheBytes;
                        // Trimming runs after the new entry is counted.
                        PreviewManager.trimCache();
                    }
                    // Listeners receive the channel name when there is a frame or a waiting
                    // callback, and only if the key still maps to a channel.
                    if (imageItem.frame != null || callback != null) {
                        Channel2 channel = (Channel2)PreviewManager.itemsById.get(key);
                        if (channel != null) {
                            Iterator iterator = ListUtils.toList(PreviewManager.listeners).iterator();
                            while (iterator.hasNext()) {
                                ((Callback)iterator.next()).invoke(channel.name);
                            }
                        }
                    }
                    if (imageItem.frame == null && callback != null) {
                        String text = imageItem.failMessage;
                        // Cuts the message at its last fixed separator character, so A, sep, B,
                        // sep, C becomes A, sep, B. Text without a separator is kept whole, and an
                        // empty result is replaced by a fixed fallback before translation.
                        int lastIndexOf = text.lastIndexOf("\uff0c", text.length() - 1);
                        if (lastIndexOf != -1) {
                            text = text.substring(0, lastIndexOf);
                        }
                        callback.invoke(Localizer.translate(text.length() == 0 ? "\u672a\u622a\u53d6\u5230\u753b\u9762" : text));
                    }
                    // Tells the native side, for every pending request including failures, whether
                    // a frame was captured, along with the current elapsed-realtime clock.
                    Native.configureStream(PreviewManager.getHandle(), requestId, imageItem.frame != null, SystemClock.elapsedRealtime());
                    PreviewManager.applyCommands();
                }
                return;
            }
            case 2: {
                // Cancellation is left to the session itself.
                task.cancel();
                return;
            }
            case 4:
            case 1:
            case 0: {
                HashMap hashMap = FramePreviewDecoder.sessions;
                // Kinds 0, 1 and 4 all start the same fetch.
                FramePreviewDecoder.startFetch(task);
                return;
            }
        }
    }
}

/*
 * A single callback class carries several unrelated two-argument behaviours, and the fixed kind
 * picks one. Each behaviour casts the target and argument given at construction, plus the two call
 * arguments, to its own types. apply just forwards to invoke. Kind 0 posts a position update to
 * the primary decoder if its alignment task is still current. Kinds 1 and 2 compare two channels
 * and are the only kinds that return a Boolean. Kind 3 and the default branch report an activation
 * result, on an Activity or a TvActivity. Kind 4 routes a downloaded chunk from a
 * RemoteStreamLoader into a VideoDecoder according to the loader's stream type, and afterwards
 * returns the byte buffer to frameQueue unless the chunk was queued as pending.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public final class DispatchTask4 implements BinaryFunction, Function2 {
    /**
     * Their real types depend on kind. If a caller passes values that do not match the kind, the
     * casts in invoke throw ClassCastException.
     */
    public final Object target, argument;
    /**
     * Any value other than 0 to 4 falls into the default TvActivity branch.
     */
    public final int kind;

    public DispatchTask4(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /** The BinaryFunction call: invoke. */
    @Override
    public final Object apply(Object first, Object second) {
        return invoke(first, second);
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        final DispatchTask4 iv = this;
        final Object v = iv.target;
        final Object v2 = iv.argument;
        Object unit;

        switch (iv.kind) {
            case 0:
                final AlignmentController controller = (AlignmentController) v;
                final ResultHolder al = (ResultHolder) v2;
                // Unboxing throws NullPointerException if either position argument is null.
                final long p1 = (Long) arg1, p2 = (Long) arg2;


                unit = Unit.INSTANCE;
                final VideoDecoder vd = controller.primaryStream;
                // Compared by identity, so a callback from an alignment that has since been
                // replaced does nothing.
                if (controller.alignTask != al.value) break;
                if (vd == null) {
                    controller.cancelAlignment(false);
                    break;
                }
                final TaskDispatcher2 dispatcher = new TaskDispatcher2(controller, al, 0);
                // Handler.post returns false when the message cannot be queued, for example when
                // the looper is quitting. In that case the dispatcher is run directly with
                // Integer.MIN_VALUE so the alignment still receives a result.
                if (!vd.handler.post(new PositionTask(vd, p1, p2, dispatcher))) dispatcher.invoke(Integer.MIN_VALUE);
                break;
            case 1:
                final Map oldMap = (Map) v;
                final ChannelPageView cpv = (ChannelPageView) v2;
                final Channel2 c1 = (Channel2) arg1, c2 = (Channel2) arg2;


                // Returns FALSE only when both channels have the same content and oldMap holds the
                // same value for c1 as channelSections holds for c2. Example: both map to "A", so
                // the result is FALSE. If one maps to "A" and the other to "B", or either lookup
                // is missing on one side only, the result is TRUE.
                unit = c1.isSameContent(c2) &&
                        StringUtils3.areEqual(oldMap.get(c1.id), cpv.channelSections.get(c2.id)) ?
                        Boolean.FALSE : Boolean.TRUE;
                break;
            case 2:
                final Map gcpMap = (Map) v;
                final GroupedChannelPresenter gcp = (GroupedChannelPresenter) v2;
                final Channel2 c3 = (Channel2) arg1, c4 = (Channel2) arg2;
                // Same rule as kind 1, using channelIndex as the second map.
                unit = c3.isSameContent(c4) &&
                        StringUtils3.areEqual(gcpMap.get(c3.id), gcp.channelIndex.get(c4.id)) ?
                        Boolean.FALSE : Boolean.TRUE;
                break;
            case 3:
                final Activity ui = (Activity) v;
                final String oldName = (String) v2;
                final String status = (String) arg1, message = (String) arg2;
                unit = Unit.INSTANCE;
                // Skips all UI once the Activity is finishing or destroyed, because a dialog shown
                // on a dead window can fail.
                if (ui.isFinishing() || ui.isDestroyed()) break;
                if (status == null) {
                    UiUtils.showFlashMessage(ui, Localizer.format("已激活 Pro", new Object[0]), 1600L, null, null);
                } else if (message != null) {
                    final DialogInterface.OnClickListener okListener = new DialogClickListener3(ui, oldName, 2);
                    AlertDialog.Builder b = new AlertDialog.Builder(ui)
                            .setMessage(status)
                            .setPositiveButton(Localizer.format("改绑本机", new Object[0]), okListener);
                    CommonUtils.showWithNegative("取消", new Object[0], b, null);
                } else {
                    new AlertDialog.Builder(ui)
                            .setTitle(Localizer.format("激活失败", new Object[0]))
                            .setMessage(status)
                            .setPositiveButton(Localizer.format("好", new Object[0]), null).show();
                }
                break;
            case 4: {
                final StreamType dash = StreamType.DASH;
                final VideoDecoder stream = (VideoDecoder) v;
                final RemoteStreamLoader loader = (RemoteStreamLoader) v2;
                final byte[] buffer = (byte[]) arg1;
                final Integer boxedLength = (Integer) arg2;
                final int length = boxedLength;
                // This runs before the cancellation checks, so the input mode is reset even for a
                // dropped chunk.
                stream.setInputMode(0);
                // If the loader was cancelled or the stream stopped, the buffer goes straight back
                // to frameQueue.
                if (!loader.canceled && !stream.stopped) {
                    try {
                        // A finished or cancelled stream, or a length of zero or less, writes
                        // nothing. The finally block still recycles the buffer.
                        if (!stream.finished && !stream.cancelled && length > 0) {
                            // Adds bytes rather than time, so startTimeMs grows by the number of
                            // bytes received.
                            loader.startTimeMs += (long) length;
                            final int ordinal = loader.streamType.ordinal();
                            if (ordinal == 0) {
                                // Chunks from any loader of this type other than mainLoader are
                                // dropped.
                                if (loader == stream.mainLoader) {
                                    final StreamType type = stream.streamType;
                                    if (type != StreamType.HLS && type != dash) {
                                        stream.markDataReceived();
                                        if (!stream.probed) {
                                            // 先攒够数据再识别格式
                                            stream.probeBuffer.write(buffer, 0, length);
                                            // Example: chunks of 600 and 600 bytes give 1200,
                                            // which reaches the 1024-byte threshold. A zero result
                                            // keeps collecting until at least 16384 bytes, and
                                            // then the stream starts with that result anyway.
                                            if (stream.probeBuffer.size() >= 1024) {
                                                final byte[] head = stream.probeBuffer.toByteArray();
                                                final int format = Native.indexOfBytes(head.length, head);
                                                // 认不出格式时继续攒，最多攒到 16 KB
                                                if (format != 0 || head.length >= 16384) {
                                                    stream.probed = true;
                                                    stream.startWithFormat(format, head);
                                                }
                                            }
                                        } else if (stream.pendingChunks.isEmpty() && (stream.isLive
                                                ? stream.getBufferedDurationMs() <= 20000L
                                                : !stream.buffering || stream.retryCount == 2 || loader.responseStream != null)) {
                                            VideoDecoder.feedData(stream, buffer, length);
                                        } else {
                                            if (stream.isLive) {
                                                final PlaybackClock clock = stream.outputControl;
                                                if (!clock.buffering) {
                                                    clock.buffering = true;
                                                    if (DebugLog.verboseEnabled) {
                                                        DebugLog.log("直播领先 " + stream.getBufferedDurationMs() + " ms：扣着数据、停读，之后不再按 30 秒跳到最新");
                                                    }
                                                }
                                            }
                                            if (stream.pendingChunks.isEmpty()) {
                                                // Set only when the first chunk is queued, so it
                                                // records how long the oldest pending chunk has
                                                // waited.
                                                stream.pendingSince = SystemClock.elapsedRealtime();
                                            }
                                            // The buffer itself is stored here, which is why the
                                            // finally block must not recycle it.
                                            stream.pendingChunks.addLast(new ObjectPair(buffer, boxedLength));
                                        }
                                    } else {
                                        stream.manifestBuffer.write(buffer, 0, length);
                                        // The limit is 4 MiB (4 × 1024 × 1024 bytes). The error
                                        // text names DASH or HLS according to the stream type.
                                        if (stream.manifestBuffer.size() > 4194304) {
                                            stream.fail(stream.streamType == dash ? "DASH 清单过大" : "HLS 清单过大", false);
                                        }
                                    }
                                }
                            } else if (ordinal == 1) {
                                if (loader.isPlaylist) {
                                    ByteArrayOutputStream body = loader.outputBuffer;
                                    if (body == null) {
                                        body = new ByteArrayOutputStream();
                                        loader.outputBuffer = body;
                                    }
                                    body.write(buffer, 0, length);
                                    // Over 4 MiB, the playlist load is marked finished, its body
                                    // is discarded and the loader is cancelled. It is then
                                    // completed with null through the DASH or the generic path.
                                    if (body.size() > 4194304) {
                                        loader.finished = true;
                                        loader.outputBuffer = null;
                                        loader.cancel();
                                        if (stream.streamType == dash) {
                                            stream.completeDashLoad(loader, null);
                                        } else {
                                            stream.completeLoad(loader, null);
                                        }
                                    }
                                } else if (stream.streamType == dash) {
                                    final long handle = stream.nativeHandle;
                                    // Writes only while a native handle exists and the stream is
                                    // not finished, then pumps packets and schedules decoding.
                                    if (handle != 0L && !stream.finished) {
                                        loader.headerParsed = true;
                                        Native.writeToHandle(handle, buffer, loader.index, length);
                                        stream.pumpPackets(0, null);
                                        stream.scheduleDecode();
                                    }
                                } else if (loader.headerParsed) {
                                    VideoDecoder.feedData(stream, buffer, length);
                                } else {
                                    ByteArrayOutputStream body = loader.outputBuffer;
                                    if (body == null) {
                                        body = new ByteArrayOutputStream();
                                        loader.outputBuffer = body;
                                    }
                                    body.write(buffer, 0, length);
                                    // Before the header is parsed, bytes are collected until at
                                    // least 4096, then handed to probeLoader. After that, chunks
                                    // are fed directly.
                                    if (body.size() >= 4096) {
                                        stream.probeLoader(loader);
                                    }
                                }
                            } else if (ordinal == 2) {
                                stream.writeSegmentData(length, buffer);
                            } else if (ordinal == 3) {
                                // Only loaders listed in stream.channels are written, at the
                                // native handle's current position.
                                if (stream.channels.contains(loader)) {
                                    final long handle = stream.nativeHandle;
                                    if (handle != 0L && !stream.finished) {
                                        Native.writeBytesAt(handle, length, buffer);
                                        stream.pumpPackets(length, buffer);
                                    }
                                }
                            } else {
                                throw new UnsupportedException();
                            }
                        }
                    } finally {
                        // 缓冲区没有挂进待处理队列时就还回池里
                        final ObjectPair last = stream.pendingChunks.peekLast();
                        if ((last != null ? (byte[]) last.first : null) != buffer) {
                            stream.frameQueue.offer(buffer);
                        }
                    }
                } else {
                    stream.frameQueue.offer(buffer);
                }
                unit = Unit.INSTANCE;
                break;
            }
            default:
                // TvActivity version of kind 3. It shows 2200 ms toasts in place of dialogs and
                // uses a TvActionRunner that receives oldName2 for the confirmation.
                final TvActivity ui2 = (TvActivity) v;
                final String oldName2 = (String) v2;
                final String status2 = (String) arg1, message2 = (String) arg2;
                unit = Unit.INSTANCE;
                if (ui2.isFinishing() || ui2.isDestroyed()) break;
                if (status2 == null) {
                    ui2.showToast(Localizer.format("已激活 Pro", new Object[0]), 2200L);
                } else if (message2 != null) {
                    ui2.showConfirmDialog(status2, new TvActionRunner(ui2, oldName2, 16));
                } else {
                    ui2.showToast(status2, 2200L);
                }
        }
        return unit;
    }
}

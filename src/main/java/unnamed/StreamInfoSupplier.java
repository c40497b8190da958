/*
 * Answers a query about one VideoDecoder, chosen by kind: whether it is still running, its play
 * position in seconds, a second flag check, or a full StreamInfo snapshot for the stream
 * information view. The snapshot reads the decoder's video format, active audio format, native
 * counters, per-second byte buckets and stream type. It turns them into display strings and
 * numbers, plus an ordered list of extra label/value rows.
 */
package unnamed;

import android.os.SystemClock;

import io.dalvitor.Native;

import java.util.ArrayList;

public final class StreamInfoSupplier implements Task2 {
    public final int kind;
    public final VideoDecoder session;

    public StreamInfoSupplier(VideoDecoder videoDecoder, int kind) {
        this.kind = kind;
        this.session = videoDecoder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                VideoDecoder decoder = this.session;
                // True only while none of the three stop flags is set.
                return Boolean.valueOf(!decoder.cancelled && !decoder.stopped && !decoder.finished);
            }
            case 1: {
                VideoDecoder decoder = this.session;
                Double position;
                // The position is known only for live streams or ones with a known duration;
                // otherwise the result is null.
                if (decoder.isLive || decoder.durationKnown) {
                    long pts = decoder.lastPtsNanos;
                    // While paused2 after a seek, the position advances by how far the last sample
                    // PTS has moved past the seek PTS. It never goes backwards.
                    if (decoder.lastSeekPts >= 0 && decoder.paused2) {
                        pts += Math.max(0L, decoder.getLastSamplePts() - decoder.lastSeekPts);
                    }
                    // PTS ticks at 90 kHz, so 900000 gives 10 s, and deadlineUs/1000 is added on
                    // top.
                    position = Double.valueOf((pts / 90000.0d) + (decoder.deadlineUs / 1000.0d));
                } else {
                    position = null;
                }
                return position;
            }
            case 2: {
                VideoDecoder decoder = this.session;
                // True only when none of closing, released2 and isHdr is set.
                return Boolean.valueOf(!decoder.closing && !decoder.released2 && !decoder.isHdr);
            }
            default: {
                VideoDecoder decoder = this.session;
                ArrayList list = new ArrayList();
                // Slot 4 of lastDataTimes is in nanoseconds and is shown as whole milliseconds, so
                // 1500000000 becomes 1500 ms. Negative values are skipped.
                long startupNanos = decoder.lastDataTimes[4];
                if (startupNanos >= 0) {
                    CommonUtils.addPair("起播", (startupNanos / 1000000) + " ms", list);
                }
                // The breakdown rows appear only with debug logging on and slot 1 non-negative.
                // They read CallbackList values at indices 1, 2 and 4, then 5, 6 and 7.
                if (DebugLog.debugEnabled && decoder.lastDataTimes[1] >= 0) {
                    CallbackList callbackList = new CallbackList(decoder, 1);
                    Object firstByte = callbackList.valueAt(1);
                    Object keyFrame = callbackList.valueAt(2);
                    Object firstFrame = callbackList.valueAt(4);
                    String preconnect = decoder.hasVideo ? " · 预连" : "";
                    list.add(new ObjectPair("起播拆解", "首字节 " + firstByte + " · 关键帧 " + keyFrame + " · 首帧 " + firstFrame + preconnect));
                    CommonUtils.addPair("输出拆解", "接到画面 " + callbackList.valueAt(5) + " · 启动 " + callbackList.valueAt(6) + " · 正常速度 " + callbackList.valueAt(7), list);
                }
                long nativeHandle = decoder.nativeHandle;
                // Native counters are read only while a native handle exists. loadIds refreshes
                // flagsBuffer first; slot 5 shows as the audio track count only when above 1, and
                // slot 1 shows as the packet-loss count.
                if (nativeHandle != 0) {
                    Native.loadIds(nativeHandle, decoder.flagsBuffer);
                    long audioTracks = decoder.flagsBuffer[5];
                    if (audioTracks > 1) {
                        CommonUtils.addPair("音轨", String.valueOf(audioTracks), list);
                    }
                    CommonUtils.addPair("丢包", String.valueOf(decoder.flagsBuffer[1]), list);
                }
                // bufferCount fills the dropped-frame row even when there is no native handle.
                CommonUtils.addPair("丢帧", String.valueOf(decoder.bufferCount), list);
                String redirect = decoder.currentMime;
                if (redirect != null) {
                    CommonUtils.addPair("自定义跳转", redirect, list);
                }
                // The custom request header row appears only when the header text is not empty.
                if (decoder.source.headerText.length() > 0) {
                    CommonUtils.addPair("自定义请求头", decoder.source.headerText, list);
                }
                VideoFormat format = decoder.currentFormat;
                StreamFormat audioFormat = decoder.activeCodec;
                int width = format != null ? format.width : 0;
                int height = format != null ? format.height : 0;
                String audioCodec = null;
                String videoCodec;
                // Codec ids 1–7 name video codecs, 10–14 audio codecs and 20 PCM; any other id
                // shows ?. The audio branch below uses the same table, and a null format leaves
                // the codec null.
                if (format != null) {
                    int codecId = format.codecId;
                    if (codecId != 20) {
                        switch (codecId) {
                            case 1:
                                videoCodec = "H.264";
                                break;
                            case 2:
                                videoCodec = "H.265";
                                break;
                            case 3:
                                videoCodec = "MPEG-2";
                                break;
                            case 4:
                                videoCodec = "AVS+";
                                break;
                            case 5:
                                videoCodec = "AVS2";
                                break;
                            case 6:
                                videoCodec = "VP9";
                                break;
                            case 7:
                                videoCodec = "AV1";
                                break;
                            default:
                                switch (codecId) {
                                    case 10:
                                        videoCodec = "AAC";
                                        break;
                                    case 11:
                                        videoCodec = "MP2";
                                        break;
                                    case 12:
                                        videoCodec = "MP3";
                                        break;
                                    case 13:
                                        videoCodec = "AC3";
                                        break;
                                    case 14:
                                        videoCodec = "E-AC3";
                                        break;
                                    default:
                                        videoCodec = "?";
                                        break;
                                }
                                break;
                        }
                    } else {
                        videoCodec = "PCM（G.711）";
                    }
                } else {
                    videoCodec = null;
                }
                int range;
                Boolean colorRangeFlag;
                // A negative colorRange means unknown and gives null; 1 gives true and any other
                // value gives false.
                if (format == null || (range = format.colorRange) < 0) {
                    colorRangeFlag = null;
                } else {
                    colorRangeFlag = Boolean.valueOf(range == 1);
                }
                Double frameRate;
                // With drmSession2 and the built-in H.264 decoder, the frame rate is 180000 over
                // frameIntervalUs (7200 gives 25). Otherwise it is 90000 over lastTimestamp (3600
                // gives 25). A non-positive divisor gives null.
                if (decoder.drmSession2 != null && Intrinsics.b(format != null ? format.decoderName : null, "内置 H.264 解码器")) {
                    long frameInterval = decoder.frameIntervalUs;
                    frameRate = frameInterval > 0 ? Double.valueOf(180000.0d / frameInterval) : null;
                } else {
                    long timestamp = decoder.lastTimestamp;
                    frameRate = timestamp > 0 ? Double.valueOf(90000.0d / timestamp) : null;
                }
                // Bytes sit in a ring of per-second buckets at slot second % length. bucketSeconds
                // records which second each slot last held, so a slot left over from an earlier
                // lap is skipped.
                long[] bucketSeconds = decoder.bucketSeconds;
                long[] bucketCounts = decoder.bucketCounts;
                long nowSeconds = SystemClock.elapsedRealtime() / 1000;
                // The end PTS comes from video when canQueue is set and from audio otherwise.
                long endPts = decoder.canQueue ? decoder.lastVideoPts : decoder.audioEndPosition;
                long second = nowSeconds - 10;
                long startPts = -1;
                long bytes = 0;
                // Sum the bytes of the last ten one-second buckets, starting at the first one with a known PTS
                if (second <= nowSeconds) {
                    while (true) {
                        // The scan covers nowSeconds-10 through nowSeconds, eleven slots. Bytes
                        // count only from the first bucket with a non-negative PTS onward, so
                        // bytes and span start together.
                        int slot = (int) (second % bucketCounts.length);
                        if (bucketSeconds[slot] == second) {
                            if (startPts < 0) {
                                long value = decoder.bucketValues[slot];
                                if (value >= 0) {
                                    startPts = value;
                                }
                            }
                            if (startPts >= 0) {
                                bytes += bucketCounts[slot];
                            }
                        }
                        if (second == nowSeconds) {
                            break;
                        }
                        second++;
                    }
                }
                long span = endPts - startPts;
                double bitrate;
                // The PTS span must be at least 1 s and under 60 s at 90 kHz. For example, 500000
                // bytes over 450000 ticks (5 s) gives 800000 bits/s.
                if (startPts >= 0 && span >= 90000 && span < 5400000) {
                    bitrate = bytes * 8.0d * 90000.0d / span;
                } else {
                    // Fall back to wall-clock seconds when the PTS span is unusable
                    int seconds = (int) Functions.clampLong((SystemClock.elapsedRealtime() - decoder.lastPresentTime) / 1000, 1L, 10L);
                    // The window is the time since lastPresentTime in seconds, clamped to 1..10.
                    // It sums the buckets of the seconds before the current one, so 400000 bytes
                    // over 4 s gives 800000 bits/s.
                    long recentBytes = 0;
                    if (1 <= seconds) {
                        int offset = 1;
                        while (true) {
                            long bucketSecond = nowSeconds - offset;
                            int slot = (int) (bucketSecond % bucketCounts.length);
                            if (bucketSeconds[slot] == bucketSecond) {
                                recentBytes += bucketCounts[slot];
                            }
                            if (offset == seconds) {
                                break;
                            }
                            offset++;
                        }
                    }
                    bitrate = recentBytes * 8.0d / seconds;
                }
                Double bitrateValue = Double.valueOf(bitrate);
                // A note that the system lacks support is appended when audioSeeking is set.
                // Without an audio format, codecConfigName, if present, is shown with a
                // cannot-play note; otherwise the codec stays null.
                if (audioFormat != null) {
                    int codecType = audioFormat.codecType;
                    if (codecType != 20) {
                        switch (codecType) {
                            case 1:
                                audioCodec = "H.264";
                                break;
                            case 2:
                                audioCodec = "H.265";
                                break;
                            case 3:
                                audioCodec = "MPEG-2";
                                break;
                            case 4:
                                audioCodec = "AVS+";
                                break;
                            case 5:
                                audioCodec = "AVS2";
                                break;
                            case 6:
                                audioCodec = "VP9";
                                break;
                            case 7:
                                audioCodec = "AV1";
                                break;
                            default:
                                switch (codecType) {
                                    case 10:
                                        audioCodec = "AAC";
                                        break;
                                    case 11:
                                        audioCodec = "MP2";
                                        break;
                                    case 12:
                                        audioCodec = "MP3";
                                        break;
                                    case 13:
                                        audioCodec = "AC3";
                                        break;
                                    case 14:
                                        audioCodec = "E-AC3";
                                        break;
                                    default:
                                        audioCodec = "?";
                                        break;
                                }
                                break;
                        }
                    } else {
                        audioCodec = "PCM（G.711）";
                    }
                    if (decoder.audioSeeking) {
                        audioCodec = audioCodec.concat("（系统不支持）");
                    }
                } else {
                    String configName = decoder.codecConfigName;
                    if (configName != null) {
                        audioCodec = configName.concat("（无法播放）");
                    }
                }
                Integer sampleRate = audioFormat != null ? Integer.valueOf(audioFormat.sampleRate) : null;
                Integer channelCount = audioFormat != null ? Integer.valueOf(audioFormat.channelCount) : null;
                // The decoder name is colorRange when neither codec nor drmSession2 is set,
                // activeCodecName while paused, and otherwise the video format's decoderName.
                String decoderName = decoder.codec == null && decoder.drmSession2 == null ? decoder.colorRange : decoder.paused ? decoder.activeCodecName : format != null ? format.decoderName : null;
                // Marks a built-in decoder when drmSession2 is set or when colorRange equals
                // either built-in decoder name.
                boolean builtInDecoder = decoder.drmSession2 != null || Intrinsics.b(decoder.colorRange, "内置 MPEG-2 解码器") || Intrinsics.b(decoder.colorRange, "内置 H.264 解码器");
                String audioDecoder;
                if (audioFormat == null) {
                    audioDecoder = null;
                } else {
                    // Codec types 11 and 20 show the in-engine decoding label; other types show
                    // codecName.
                    int codecType = audioFormat.codecType;
                    audioDecoder = codecType != 11 && codecType != 20 ? decoder.codecName : "内核解码";
                }
                String profile = format != null ? format.profileName : null;
                String protocol;
                // The protocol comes from the streamType ordinal. Ordinal 5 uses mimeTypeName
                // unless it is empty, and 7 reports TCP when channels is empty and UDP otherwise.
                // Ordinals 0, 1 and any unlisted one fall back to MPEG-TS.
                switch (decoder.streamType.ordinal()) {
                    case 2:
                        protocol = "HTTP-FLV";
                        break;
                    case 3:
                        protocol = "MMT/TLV";
                        break;
                    case 4:
                        protocol = "HLS（TS 分片）";
                        break;
                    case 5:
                        protocol = decoder.mimeTypeName;
                        if (protocol.length() == 0) {
                            protocol = "DASH（fMP4 分片）";
                        }
                        break;
                    case 6:
                        protocol = "RTMP";
                        break;
                    case 7:
                        protocol = decoder.channels.isEmpty() ? "RTSP（RTP over TCP）" : "RTSP（RTP over UDP）";
                        break;
                    default:
                        protocol = "MPEG-TS";
                        break;
                }
                // The protocol is prefixed with the engine name, and list carries the extra rows
                // in the order they were added.
                return new StreamInfo(width, height, videoCodec, colorRangeFlag, frameRate, bitrateValue, audioCodec, sampleRate, channelCount, decoderName, builtInDecoder, audioDecoder, profile, "RustMedia · ".concat(protocol), list);
            }
        }
    }
}

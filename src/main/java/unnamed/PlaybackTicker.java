/*
 * Drives a player's periodic work from its Handler. The kind value picks one of three loops, and
 * all of them read and change the VideoDecoder's fields. Kind 0 watches a pending reconnect and
 * gives it up once the delay runs out. Kind 1 polls the player's MediaCodec every 10 ms without
 * blocking and forwards buffers to the player's callback. Any other kind is a one-second health
 * check: it votes a display frame rate, detects silent audio passthrough and silent system audio
 * decoders, feeds queued data to native code, times out idle loaders, and escalates when video
 * never appears or stops advancing. Each loop continues only by reposting itself, so returning
 * without a repost ends it.
 */
package unnamed;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.Native;

import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackTicker implements Runnable {
    /**
     * Branch selector for run(): 0 is the reconnect watchdog, 1 is the codec polling loop, and any
     * other value is the one-second health check.
     */
    public final int kind;
    /**
     * Player whose fields every branch reads and writes; its handler is also where each branch
     * reposts this same instance.
     */
    public final VideoDecoder player;

    public PlaybackTicker(VideoDecoder player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override public void run() {
        switch (kind) {
            case 0: {
                Handler handler = player.handler;
                // Acts only while the player is neither finished nor stopped and a reconnect is
                // pending; once neither awaitingReconnect nor a positive reconnectAttempts holds,
                // the watchdog returns without reposting and stops.
                if (!player.finished && !player.stopped && (player.awaitingReconnect || player.reconnectAttempts > 0)) {
                    // With at least 1000 ms of delay and under 90 s since disconnectTime, the
                    // check is rescheduled 500 ms before that delay elapses, e.g. 3000 ms gives a
                    // recheck in 2500 ms, so the wait never drops below 500 ms.
                    long stallDelay = player.getDelayMs();
                    // Three ways into the final stage: firstFrameRendered is already set, less
                    // than one second of delay remains, or 90 seconds have passed since
                    // disconnectTime.
                    if (player.firstFrameRendered || stallDelay < 1000 || SystemClock.elapsedRealtime() - player.disconnectTime >= 90000L) {
                        if (player.firstFrameRendered) {
                            // Reached after the grace period set below has run while the reconnect
                            // is still pending, so the reconnect is abandoned and nothing is
                            // reposted.
                            player.abandonReconnect("缓冲放完还没接上");
                        } else {
                            // Sets firstFrameRendered, which this branch checks on its next run,
                            // so the following pass abandons the reconnect if it is still pending.
                            player.firstFrameRendered = true;
                            // Grace period of two seconds beyond the current delay, e.g. an 800 ms
                            // delay gives a final recheck in 2800 ms.
                            handler.postDelayed(this, stallDelay + 2000);
                        }
                    } else handler.postDelayed(this, stallDelay - 500);
                }
                return;
            }
            case 1: {
                // Captured once so each comparison with player.codec below can tell whether the
                // decoder was replaced or cleared while this run was working.
                MediaCodec mediaCodec = player.codec;
                if (mediaCodec != null) {
                    CodecCallback callback = player.codecInfo;
                    // When isHdr is set or the player is stopped, nothing is reposted, so the
                    // polling loop ends here.
                    if (callback != null && !player.stopped && !player.isHdr) {
                        int inputBufferIndex;
                        int outputBufferIndex;
                        MediaFormat mediaFormat;
                        try {
                            // 输入：取满可用的输入 buffer 喂给解码器
                            while (mediaCodec == player.codec && (inputBufferIndex = mediaCodec.dequeueInputBuffer(0)) >= 0)
                                callback.onInputBufferAvailable(mediaCodec, inputBufferIndex);
                            // 输出：取满解码完成的输出 buffer，直到当前解码器被替换掉
                            while (mediaCodec == player.codec) {
                                // A zero timeout makes the dequeue non-blocking; player.bufferInfo
                                // is shared and overwritten on each call.
                                outputBufferIndex = mediaCodec.dequeueOutputBuffer(player.bufferInfo, 0);
                                if (outputBufferIndex >= 0) callback.onOutputBufferAvailable(
                                        mediaCodec, outputBufferIndex, player.bufferInfo);
                                else if (outputBufferIndex == -2) {
                                    // A return of -2 is MediaCodec's output-format-changed signal,
                                    // so the new format is fetched and forwarded; -3, the
                                    // buffers-changed signal, only loops again, and any other
                                    // negative value, such as try-again-later, ends the drain for
                                    // this tick.
                                    mediaFormat = mediaCodec.getOutputFormat();
                                    callback.onOutputFormatChanged(mediaCodec, mediaFormat);
                                } else if (outputBufferIndex != -3) break;
                            }
                        } catch (MediaCodec.CodecException e) {
                            if (mediaCodec == player.codec) {
                                // Errors from a decoder that was already replaced are dropped
                                // rather than reported against the current one.
                                callback.onError(mediaCodec, e);
                            }
                        } catch (IllegalStateException ignored) {
                            // An IllegalStateException ends polling for good, because the return
                            // skips the repost below.
                            return;
                        }
                        // Reposts after 10 ms only while this same codec is still current.
                        if (mediaCodec == player.codec) player.handler.postDelayed(this, 10);
                    }
                }
                return;
            }
            default: {
                // After stop or finish the health check ends quietly, since no repost happens.
                if (player.stopped || player.finished) return;
                // Stage and playback state are refreshed first, before any check can return early.
                player.setStage(7);
                player.updatePlaybackState();

                long latestTimestamp = player.timestampTracker.getLatestTimestamp();
                // Only a positive timestamp replaces lastTimestamp, so a zero or negative reading
                // keeps the previous frame duration.
                if (latestTimestamp > 0) player.lastTimestamp = latestTimestamp;


                // Frame duration in 90 kHz ticks: softFrameDuration when the native built-in H.264
                // decoder is active, otherwise lastTimestamp.
                long frameDuration = (player.drmSession2 == null || !"内置 H.264 解码器".equals(player.currentFormat != null ? player.currentFormat.decoderName : null)) ? player.lastTimestamp : player.softFrameDuration;
                // Surface frame-rate voting exists from API 30; the vote is also skipped for
                // passthrough, for an unknown duration and while activeDecoder is set.
                if (!player.passthrough && Build.VERSION.SDK_INT >= 30 && frameDuration > 0 && player.activeDecoder == null) {
                    Surface surface = player.fallbackSurface;
                    if (surface != null) {
                        // Converts the 90 kHz duration to frames per second, e.g. 3600 ticks gives
                        // 25.0.
                        float vSyncRate = 90000.0f / frameDuration;
                        // With scanMode 1, a rate under 31 is doubled, so 25.0 becomes 50.0.
                        if (player.currentFormat != null && player.currentFormat.scanMode == 1 && vSyncRate < 31.0f) vSyncRate *= 2;
                        // player.volume holds the last computed rate here; a change under 0.1 is
                        // ignored, so voting runs only when the rate really moves.
                        if (!(Math.abs(vSyncRate - player.volume) < 0.1f)) {
                            player.volume = vSyncRate;
                            AspectVideoLayout frameRateVoter = player.audioSink2;
                            // Skips re-voting when the voter already records this surface at a
                            // rate within 0.1; a null voter always proceeds but then cannot record
                            // the result.
                            if (frameRateVoter == null || frameRateVoter.getVotedSurface() != surface
                                    || !(Math.abs(frameRateVoter.getVotedRate() - vSyncRate) < 0.1f)) {
                                // On a display with one refresh rate the vote is only logged, and
                                // because volume already holds the new rate it is not retried
                                // until the rate changes.
                                if (!Preconditions.hasMultipleRefreshRates(player.context)) {
                                    if (DebugLog.verboseEnabled)
                                        DebugLog.log(String.format("帧率 %.3f：屏幕只有一种刷新率，不投", vSyncRate));
                                } else {
                                    boolean voted;
                                    try {
                                        // Any Throwable from the vote counts as not voted, which
                                        // leaves the voter's recorded surface and rate untouched.
                                        SurfaceCompat.setFrameRateInternal(surface, vSyncRate);
                                        voted = true;
                                    } catch (Throwable e) {
                                        voted = false;
                                    }
                                    if (voted) {
                                        if (frameRateVoter != null) frameRateVoter.setVotedSurface(surface);
                                        if (frameRateVoter != null) frameRateVoter.setVotedRate(vSyncRate);
                                        if (DebugLog.verboseEnabled)
                                            DebugLog.log(String.format("帧率投票 %.3f", vSyncRate));
                                    }
                                }
                            }
                        }
                    }
                }


                AudioTrack audioTrack = player.audioTrack;
                // Passthrough stall detection needs direct playback, hasOutput false, a negative
                // lastAnchorA, an AudioTrack in play state 3 (PLAYSTATE_PLAYING), a positive rate
                // and frames already written.
                if (player.directPlayback && !player.hasOutput && player.lastAnchorA < 0
                        && audioTrack != null && !(player.playbackRate <= 0.0f) && player.writtenFrames > 0 && audioTrack.getPlayState() == 3) {
                    long now = SystemClock.elapsedRealtime();
                    // stallTimeoutUs stores the elapsedRealtime millisecond stamp of the first
                    // qualifying tick, with 0 meaning unset; a stall is declared after 4000 ms
                    // with the condition unbroken, because any failing tick resets it.
                    if (player.stallTimeoutUs == 0) player.stallTimeoutUs = now;
                    else if (now - player.stallTimeoutUs >= 4000L) {
                        // Clearing the stamp means another stall needs a further full 4 seconds to
                        // be declared.
                        player.stallTimeoutUs = 0;
                        player.audioReady = true;
                        int codecId = player.activeCodec != null ? player.activeCodec.codecId : -1;
                        // AC3 记第一位、E-AC3 记第二位，其他格式不记
                        int formatBit = codecId == 13 ? 1 : codecId == 14 ? 2 : 0;
                        // stallCounters is a static object reached through the class, hence the
                        // lock; total collects the format bits, e.g. an E-AC3 stall after an AC3
                        // one gives 1 | 2 = 3.
                        ParsedSps stallCounters = AudioPassthroughSupport.stallCounters;
                        synchronized (stallCounters) {
                            if (formatBit != 0) {
                                int count = formatBit == 1 ? ++stallCounters.countA : ++stallCounters.countB;
                                if (count >= 1) stallCounters.total = formatBit | stallCounters.total;
                            }
                        }
                        if (DebugLog.verboseEnabled) {
                            String formatName;
                            switch (codecId) {
                                case 1:
                                    formatName = "H.264";
                                    break;
                                case 2:
                                    formatName = "H.265";
                                    break;
                                case 3:
                                    formatName = "MPEG-2";
                                    break;
                                case 4:
                                    formatName = "AVS+";
                                    break;
                                case 5:
                                    formatName = "AVS2";
                                    break;
                                case 6:
                                    formatName = "VP9";
                                    break;
                                case 7:
                                    formatName = "AV1";
                                    break;
                                case 10:
                                    formatName = "AAC";
                                    break;
                                case 11:
                                    formatName = "MP2";
                                    break;
                                case 12:
                                    formatName = "MP3";
                                    break;
                                case 13:
                                    formatName = "AC3";
                                    break;
                                case 14:
                                    formatName = "E-AC3";
                                    break;
                                case 20:
                                    formatName = "PCM（G.711）";
                                    break;
                                default:
                                    formatName = "?";
                                    break;
                            }
                            DebugLog.log("音频直通 4 秒没出声（" + formatName + "，已写 " + player.writtenFrames + "）：" + "本次运行不再直通这种格式，"
                                    + (VideoDecoder.isSupportedAudioProfile(codecId) ? "改为解码" : "换能放的音轨"));
                        }
                        // Only when the stalled format cannot be decoded either is another audio
                        // track searched for; decodable formats skip the search and only flush.
                        if (!VideoDecoder.isSupportedAudioProfile(codecId) && player.nativeHandle != 0) {
                            JSONObject info;
                            try {
                                // The track list comes from native code as UTF-8 JSON; any failure
                                // to read or parse leaves info null, which gives an empty search
                                // and a plain flush.
                                info = new JSONObject(new String(Native.readPayload(player.nativeHandle), Charsets.UTF_8));
                            } catch (Throwable e) {
                                info = null;
                            }
                            JSONArray tracks = info != null ? info.optJSONArray("tracks") : null;
                            // selected is -1 without info, and optInt gives 0 when the key is
                            // absent, so track 0 is then skipped as the current one.
                            int selected = info != null ? info.optInt("selected") : -1;
                            // 找第一条能直通或能解码的其他音轨
                            Integer replacement = null;
                            // Scans indices from 0 up to the track count in order and stops at the
                            // first fitting track other than selected.
                            Iterator iterator = RangeUtils.until(0, tracks != null ? tracks.length() : 0).iterator();
                            while (iterator.hasNext()) {
                                int index = ((Number) iterator.next()).intValue();
                                if (index != selected) {
                                    int trackCodec;
                                    try {
                                        trackCodec = tracks.getJSONObject(index).optInt("codec");
                                    } catch (JSONException e) {
                                        // A non-object entry makes getJSONObject throw; the
                                        // exception escapes unchecked through sneakyThrow and ends
                                        // this run before the repost at the end.
                                        throw sneakyThrow(e);
                                    }
                                    // A track fits when getPassthroughEncoding returns nonzero for
                                    // it at 48000 Hz with 6 channels, or when VideoDecoder reports
                                    // its codec as decodable.
                                    if (player.getPassthroughEncoding(trackCodec, 48000, 6) != 0
                                            || VideoDecoder.isSupportedAudioProfile(trackCodec)) {
                                        replacement = index;
                                        break;
                                    }
                                }
                            }
                            if (replacement != null) {
                                // The chosen track is stored and handed to native code before the
                                // flush; both results of scoreValue lead to the same flush.
                                player.selectedTrack = replacement;
                                long handle = player.nativeHandle;
                                if (Native.scoreValue(replacement.intValue(), handle) == 1) player.flush();
                                else player.flush();
                            } else {
                                player.flush();
                            }
                        } else {
                            player.flush();
                        }
                    }
                } else {
                    player.stallTimeoutUs = 0;
                }

                // Silent-decoder check under ac3Passthrough: a software decoder is opened for
                // comparison, and its verdict, ac3Mismatch or ac3Count, is read on later ticks.
                if (player.ac3Passthrough && player.audioCodec != null && player.activeCodec != null) {
                    int audioCodecId = player.activeCodec.codecId;
                    if (player.ac3Handle2 == 0) {
                        // A comparison starts once bufferStartMs reaches a positive
                        // frameRateCounter.
                        if (player.frameRateCounter > 0 && player.bufferStartMs >= player.frameRateCounter) {
                            // sampleCursor counts comparisons; after three, the check is switched
                            // off for this player instead of opening a fourth.
                            if (player.sampleCursor >= 3) {
                                player.ac3Passthrough = false;
                            } else {
                                player.sampleCursor++;
                                // Clears the previous comparison's frame count and verdict before
                                // the new decoder starts filling them.
                                player.ac3Count = 0;
                                player.ac3Mismatch = false;

                                player.ac3Handle2 = Ac3Fallback.createDecoder(audioCodecId);
                                // A zero handle means no software decoder could be created for
                                // this codec, so the check is switched off.
                                if (player.ac3Handle2 == 0) player.ac3Passthrough = false;

                                if (DebugLog.verboseEnabled) {
                                    String formatName;
                                    switch (audioCodecId) {
                                        case 1:
                                            formatName = "H.264";
                                            break;
                                        case 2:
                                            formatName = "H.265";
                                            break;
                                        case 3:
                                            formatName = "MPEG-2";
                                            break;
                                        case 4:
                                            formatName = "AVS+";
                                            break;
                                        case 5:
                                            formatName = "AVS2";
                                            break;
                                        case 6:
                                            formatName = "VP9";
                                            break;
                                        case 7:
                                            formatName = "AV1";
                                            break;
                                        case 10:
                                            formatName = "AAC";
                                            break;
                                        case 11:
                                            formatName = "MP2";
                                            break;
                                        case 12:
                                            formatName = "MP3";
                                            break;
                                        case 13:
                                            formatName = "AC3";
                                            break;
                                        case 14:
                                            formatName = "E-AC3";
                                            break;
                                        case 20:
                                            formatName = "PCM（G.711）";
                                            break;
                                        default:
                                            formatName = "?";
                                            break;
                                    }
                                    String decoderName = player.codecName;
                                    // Converts the ratio to milliseconds for the log, e.g.
                                    // bufferStartMs 96000 over frameRateCounter 48000 gives 2000
                                    // ms.
                                    long zeroMs = player.bufferStartMs * 1000 / player.frameRateCounter;
                                    StringBuilder message = new StringBuilder(formatName).append(" 系统解码器（").append(decoderName).append("）吐了 ").append(zeroMs).append(" ms 全零，");
                                    if (player.ac3Handle2 != 0) message.append("用软解对照（第 ").append(player.sampleCursor).append(" 次）");
                                    else message.append("没有软解可对照");
                                    DebugLog.log(message.toString());
                                }
                            }
                        }
                    } else if (player.ac3Mismatch) {

                        // A mismatch means the software decoder produced sound where the system
                        // decoder gave silence, so the comparison decoder is released and the
                        // system decoder is disabled for this codec.
                        player.releaseAc3Decoder();
                        player.disableCodec(audioCodecId, true);

                        // decodeCounters2 is a static counter per format, with slot 1 for codec 14
                        // and slot 0 otherwise; on the second mismatch, Ac3Fallback.enableCodec is
                        // called for the codec.
                        int byteIndex = audioCodecId == 14 ? 1 : 0;
                        boolean secondChannel = VideoDecoder.decodeCounters2[byteIndex].incrementAndGet() >= 2;
                        if (secondChannel) Ac3Fallback.enableCodec(audioCodecId);
                        if (DebugLog.verboseEnabled) {
                            String formatName;
                            switch (audioCodecId) {
                                case 1:
                                    formatName = "H.264";
                                    break;
                                case 2:
                                    formatName = "H.265";
                                    break;
                                case 3:
                                    formatName = "MPEG-2";
                                    break;
                                case 4:
                                    formatName = "AVS+";
                                    break;
                                case 5:
                                    formatName = "AVS2";
                                    break;
                                case 6:
                                    formatName = "VP9";
                                    break;
                                case 7:
                                    formatName = "AV1";
                                    break;
                                case 10:
                                    formatName = "AAC";
                                    break;
                                case 11:
                                    formatName = "MP2";
                                    break;
                                case 12:
                                    formatName = "MP3";
                                    break;
                                case 13:
                                    formatName = "AC3";
                                    break;
                                case 14:
                                    formatName = "E-AC3";
                                    break;
                                case 20:
                                    formatName = "PCM（G.711）";
                                    break;
                                default:
                                    formatName = "?";
                                    break;
                            }
                            String decoderName = player.codecName;
                            DebugLog.log(formatName + " 系统解码器（" + decoderName + "）只吐静音、软解有声：改软解" + (secondChannel ? "（第二个台，这次运行里都软解）" : ""));
                        }
                        // audioSeeking is set only when disableCodec left the codec disabled.
                        if (!player.isCodecEnabled(audioCodecId)) player.audioSeeking = true;
                    } else if (player.ac3Count >= 64) {
                        if (DebugLog.verboseEnabled) {
                            String formatName;
                            switch (audioCodecId) {
                                case 1:
                                    formatName = "H.264";
                                    break;
                                case 2:
                                    formatName = "H.265";
                                    break;
                                case 3:
                                    formatName = "MPEG-2";
                                    break;
                                case 4:
                                    formatName = "AVS+";
                                    break;
                                case 5:
                                    formatName = "AVS2";
                                    break;
                                case 6:
                                    formatName = "VP9";
                                    break;
                                case 7:
                                    formatName = "AV1";
                                    break;
                                case 10:
                                    formatName = "AAC";
                                    break;
                                case 11:
                                    formatName = "MP2";
                                    break;
                                case 12:
                                    formatName = "MP3";
                                    break;
                                case 13:
                                    formatName = "AC3";
                                    break;
                                case 14:
                                    formatName = "E-AC3";
                                    break;
                                case 20:
                                    formatName = "PCM（G.711）";
                                    break;
                                default:
                                    formatName = "?";
                                    break;
                            }
                            DebugLog.log(formatName + " 软解对照 " + player.ac3Count + " 帧也是静音：台本来没声，不换");
                        }
                        player.releaseAc3Decoder();
                        player.bufferStartMs = 0;
                    }
                }

                // hdrEnabled2 is read and cleared on each tick, so it reflects only what happened
                // since the previous tick.
                boolean hadOutput = player.hdrEnabled2;
                player.hdrEnabled2 = false;

                MediaCodec audioCodec = player.audioCodec;
                // Input counts as advanced when audioEndPosition grew since the last tick; a
                // negative audioBaseTime means there is no baseline yet and counts as no advance.
                boolean inputAdvanced = player.audioEndPosition > player.audioBaseTime && player.audioBaseTime >= 0;
                player.audioBaseTime = player.audioEndPosition;

                if (audioCodec != null && !hadOutput && inputAdvanced && player.started) {
                    // Two consecutive ticks with input fed but no output are needed; any tick that
                    // breaks the pattern resets bufferedFrames2 to 0.
                    if (++player.bufferedFrames2 >= 2) {
                        player.bufferedFrames2 = 0;
                        if (player.activeCodec != null) {
                            int codecId = player.activeCodec.codecId;
                            if (DebugLog.verboseEnabled) {
                                String formatName;
                                switch (codecId) {
                                    case 1:
                                        formatName = "H.264";
                                        break;
                                    case 2:
                                        formatName = "H.265";
                                        break;
                                    case 3:
                                        formatName = "MPEG-2";
                                        break;
                                    case 4:
                                        formatName = "AVS+";
                                        break;
                                    case 5:
                                        formatName = "AVS2";
                                        break;
                                    case 6:
                                        formatName = "VP9";
                                        break;
                                    case 7:
                                        formatName = "AV1";
                                        break;
                                    case 10:
                                        formatName = "AAC";
                                        break;
                                    case 11:
                                        formatName = "MP2";
                                        break;
                                    case 12:
                                        formatName = "MP3";
                                        break;
                                    case 13:
                                        formatName = "AC3";
                                        break;
                                    case 14:
                                        formatName = "E-AC3";
                                        break;
                                    case 20:
                                        formatName = "PCM（G.711）";
                                        break;
                                    default:
                                        formatName = "?";
                                        break;
                                }
                                String decoderName = player.codecName;
                                int pendingFrames = player.pendingAudioFrames.size;
                                int emptyInputs = player.emptyAudioInputs.size;
                                DebugLog.log(formatName + " 系统解码器（" + decoderName + "）收了声音没吐出能放的 PCM（待送 " + pendingFrames + " 帧，空输入 " + emptyInputs + " 个）");
                            }
                            // Only codecs that Ac3Fallback reports as valid are disabled here; for
                            // the others the tick only logs and the counter restarts.
                            if (Ac3Fallback.isValidCodec(codecId)) {
                                player.disableCodec(codecId, true);
                                if (!player.isCodecEnabled(codecId)) player.audioSeeking = true;
                            }
                        }
                    }
                } else player.bufferedFrames2 = 0;

                // lowOnBuffer forces draining of decodeQueueJ when less than 2000 ms of delay
                // remains.
                boolean lowOnBuffer = !player.decodeQueueJ.isEmpty() && player.getDelayMs() < 2000L;

                // Otherwise draining starts only below the limit: for live streams while
                // getBufferedDurationUs is under 15000, for others while the delay is at most
                // 20000 ms and bufferedBytes2 at most 28 MiB (29360128 bytes).
                if (!player.decodeQueueJ.isEmpty() && (lowOnBuffer || !(player.isLive
                        ? player.getBufferedDurationUs() >= 15000L
                        : player.getDelayMs() > 20000L || player.bufferedBytes2 > 29360128))) {
                    while (!player.decodeQueueJ.isEmpty()) {
                        if (player.finished) break;
                        // Live streams and the low-buffer case drain the whole queue; other
                        // streams stop as soon as either limit is crossed, which is rechecked
                        // before each entry.
                        if (!lowOnBuffer && !player.isLive) {
                            if (player.getDelayMs() > 20000L
                                    || player.bufferedBytes2 > 29360128)
                                break;
                        }
                        ObjectPair entry = player.decodeQueueJ.removeFirst();
                        byte[] data = (byte[]) entry.first;
                        int length = ((Number) entry.second).intValue();
                        // EMPTY_BYTES is compared by identity as a marker entry: instead of
                        // carrying data, it decrements reconnectAttempts and pushes native timing.
                        if (data == VideoDecoder.EMPTY_BYTES) {
                            player.reconnectAttempts--;
                            player.pushNativeTiming();
                        } else {
                            try {
                                // The finally returns the array to frameQueue for reuse, even when
                                // forwarding throws.
                                VideoDecoder.forwardNativeFrame(player, data, length);
                            } finally {
                                player.frameQueue.offer(data);
                            }
                        }
                    }
                    if (player.currentSegment != null) {
                        // Draining counts as activity for the current segment, which keeps it out
                        // of the 10-second idle timeout below.
                        player.currentSegment.lastDataTimeMs = SystemClock.elapsedRealtime();
                    }
                    if (!player.decodeQueueJ.isEmpty()) {
                        // lastDecodeTime is stamped only when the limits left data still queued.
                        player.lastDecodeTime = SystemClock.elapsedRealtime();
                    }
                }

                // setPaused(false) is called while stopRequested holds and the buffer is under 20
                // MiB (20971520 bytes) or the delay is under 2000 ms.
                if (player.stopRequested && (player.bufferedBytes2 < 20971520 || player.getDelayMs() < 2000L)) {
                    player.setPaused(false);
                }
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Iterates a list copy of the concurrent activeSegments set, so cancel and
                // onConnectionClosed can change the set without disturbing this loop.
                for (RemoteStreamLoader loader : (java.util.List<RemoteStreamLoader>) ListUtils.toList(player.activeSegments)) {
                    long lastData = loader.lastDataTimeMs;
                    if (loader.streamType == RemoteStreamType.RTSP_UDP) {
                        // RTSP over UDP：以各通道里最近一次收到数据的时间为准
                        Iterator channels = player.channels.iterator();
                        if (channels.hasNext()) {
                            long latest = ((RemoteStreamLoader) channels.next()).lastDataTimeMs;
                            while (channels.hasNext()) {
                                long candidate = ((RemoteStreamLoader) channels.next()).lastDataTimeMs;
                                if (latest < candidate) latest = candidate;
                            }
                            lastData = latest;
                        }
                    }
                    // Loaders other than the STREAM type that received nothing for over 10 s time
                    // out, e.g. lastData at 5000 ms with now at 15001 ms qualifies.
                    if (loader.streamType != RemoteStreamType.STREAM && elapsedRealtime - lastData > 10000) {
                        // Exempt are the current segment while decodeQueueJ still holds data and
                        // DASH loaders while stopRequested holds.
                        if ((loader != player.currentSegment || player.decodeQueueJ.isEmpty())
                                && (!player.stopRequested || !loader.isDash)) {
                            loader.cancel();
                            player.onConnectionClosed(loader, new SocketTimeoutException());
                            // Closing a connection can finish or stop the player, in which case
                            // the run returns at once without reposting.
                            if (player.finished || player.stopped) return;
                        }
                    }
                }

                // A true result from checkStall ends this run without reposting.
                if (player.checkStall(elapsedRealtime)) return;

                // waitingForVideo holds from a non-negative lastDataTimes[3] until
                // lastDataTimes[4] becomes non-negative, while a system or native video decoder
                // exists.
                long videoStart = player.lastDataTimes[3];
                boolean waitingForVideo = videoStart >= 0
                        && player.lastDataTimes[4] < 0
                        && (player.codec != null || player.drmSession2 != null);

                if (waitingForVideo) {
                    StreamType streamType = player.streamType;
                    // codecErrorCount counts ticks in which a non-live, non-HLS/DASH source
                    // delivered no new video: empty queue, no stop request, not buffering and an
                    // unchanged lastVideoPts; any other tick resets it and records the current
                    // pts.
                    if (!player.isLive && streamType != StreamType.HLS && streamType != StreamType.DASH
                            && player.decodeQueueJ.isEmpty() && !player.stopRequested
                            && !player.buffering && player.lastVideoPts == player.lastPresentationUs) {
                        player.codecErrorCount++;
                    } else {
                        player.lastPresentationUs = player.lastVideoPts;
                        player.codecErrorCount = 0;
                    }
                }

                // Escalation needs more than 5,000,000,000 ns past lastPlanNanos plus videoStart,
                // and at least 180000 ticks of video received since lastSeekPts.
                boolean stalledInput = waitingForVideo && SystemClock.elapsedRealtimeNanos() - player.lastPlanNanos - videoStart > 5_000_000_000L
                        && player.lastSeekPts >= 0 && player.lastVideoPts - player.lastSeekPts >= 180000L;
                // With at least two idle ticks the source is blamed rather than the decoder;
                // dropCounter limits the log to the first such tick, and ten idle ticks report a
                // server error and stop.
                if (stalledInput && player.codecErrorCount >= 2) {
                    if (!player.dropCounter && DebugLog.verboseEnabled) {
                        // PTS ticks divided by 90 give milliseconds, e.g. 180000 ticks is 2000 ms.
                        long receivedMs = (player.lastVideoPts - player.lastSeekPts) / 90;
                        DebugLog.log("不出画但源停了（" + player.codecErrorCount + " 秒没有新视频，收到视频 " + receivedMs + " ms）：先不怪解码器，等数据");
                    }
                    player.dropCounter = true;
                    if (player.codecErrorCount >= 10) {
                        player.codecFailed = true;
                        player.reportError("服务器长时间无数据", true);
                        return;
                    }
                } else if (stalledInput) {
                    if (DebugLog.verboseEnabled) {
                        long receivedMs = (player.lastVideoPts - player.lastSeekPts) / 90;
                        int idleSeconds = player.codecErrorCount;
                        int pendingFrames = player.clockTimer.size;
                        int emptyInputs = player.codecInputQueue.size;
                        long lostPackets;
                        if (player.nativeHandle != 0) {
                            // loadIds fills flagsBuffer from native state; element 1 is logged as
                            // lost packets, and -1 is logged when there is no native handle.
                            Native.loadIds(player.nativeHandle, player.flagsBuffer);
                            lostPackets = player.flagsBuffer[1];
                        } else {
                            lostPackets = -1;
                        }
                        DebugLog.log("不出画：收到视频 " + receivedMs + " ms（最近 " + idleSeconds + " 秒没有新视频），待送 " + pendingFrames + " 帧，解码器空着的输入缓冲 " + emptyInputs + " 个，丢包 " + lostPackets + (player.codecConfigured ? "（接着用的解码器）" : ""));
                    }
                    boolean dolbyVision;
                    // Escalation order: release(true) when activeDecoder is set and audioSettings
                    // is waiting, then software fallback for the built-in H.264 decoder, then a
                    // hard error for a configured or native decoder, and otherwise the handoff
                    // below.
                    if (player.activeDecoder != null && player.audioSettings.isWaiting()) {
                        if (DebugLog.verboseEnabled)
                            DebugLog.log("无缝交接新解码器 5 秒无输出：放掉旧解码器、退回单画面");
                        // Resets the watch state, so the remaining decoder gets a fresh window
                        // before this check fires again.
                        player.lastDataTimes[3] = -1;
                        player.codecErrorCount = 0;
                        player.lastPresentationUs = -1;
                        player.dropCounter = false;
                        player.release(true);
                    } else if (player.drmSession2 != null && "内置 H.264 解码器".equals(player.currentFormat != null ? player.currentFormat.decoderName : null) && player.fallbackToSoftwareDecoder("5 秒无输出", false)) {
                        // 已改用软解
                    } else if (player.codecConfigured || player.drmSession2 != null) {
                        player.codecFailed = true;
                        player.reportError("视频解码器无输出（" + (player.currentFormat != null ? player.currentFormat.decoderName : null) + "）", true);
                        return;
                    } else {
                        ConcurrentHashMap.KeySetView<RemoteStreamLoader, ?> segments = player.activeSegments;
                        if (player.finished) return;
                        String decoderName = "";
                        if (player.currentFormat != null) {
                            decoderName = player.currentFormat.decoderName;
                            dolbyVision = player.currentFormat.mimeType.equals("video/dolby-vision");
                            // Dolby Vision profile 8 is registered with DoviDecoderGuard and
                            // reported as an error, ending this run.
                            if (dolbyVision && player.currentFormat.doviProfile == 8) {
                                if (DebugLog.verboseEnabled)
                                    DebugLog.log("杜比视界解码器 " + decoderName + " 5 秒不出画：退回普通 H.265 重连");
                                DoviDecoderGuard.registerDoviDisabledLevel(8);
                                player.codecFailed = true;
                                player.reportError("杜比视界解码器不出画（" + decoderName + "），退回 H.265 重试", true);
                                return;
                            }
                            else if (dolbyVision && player.currentFormat.doviProfile == 5) {
                                // Profile 5 is registered in every case, but only HLS and DASH
                                // streams report an error here; other streams continue to the
                                // generic handoff below.
                                DoviDecoderGuard.registerDoviDisabledLevel(5);
                                if (player.streamType == StreamType.HLS || player.streamType == StreamType.DASH) {
                                    if (DebugLog.verboseEnabled)
                                        DebugLog.log("杜比视界 Profile 5 解码器 " + decoderName + " 5 秒不出画：重连改选其他编码");
                                    player.codecFailed = true;
                                    player.reportError("杜比视界解码器不出画（" + decoderName + "），尝试切换其他编码", true);
                                    return;
                                }
                            }
                        }
                        if (player.currentFormat != null) decoderName = player.currentFormat.decoderName;
                        if (DebugLog.verboseEnabled)
                            DebugLog.log("解码器 " + decoderName + " 送进去 5 秒不出画：交给播放页");
                        // The generic handoff marks the player finished and failed, releases
                        // decoding, cancels each loader from a copy of the set, clears it and
                        // reports DecoderNoPictureState.
                        player.finished = true;
                        player.codecFailed = true;
                        player.release3();
                        VideoDecoder.createRenderLatch(player, false, true, null, 13);
                        if (player.playbackRate > 0) player.resetPlayback();
                        player.handler.removeCallbacks(player.heartbeatTask);
                        player.resetDecoder();
                        Iterator<RemoteStreamLoader> toCancel = ListUtils.toList(segments).iterator();
                        while (toCancel.hasNext()) toCancel.next().cancel();
                        segments.clear();
                        player.currentSegment = null;
                        player.reportState(new DecoderNoPictureState(decoderName));
                        return;
                    }
                }
                // Head-of-queue watch: the same head frame in clockTimer on five consecutive ticks
                // counts as stuck.
                InputFrame headFrame = player.clockTimer.peek();
                if (headFrame != null && (player.codec != null || player.drmSession2 != null) && player.started
                        && player.lastDataTimes[4] >= 0) {
                    // 已出画且暂停时不计队头停滞
                    if (!player.hasVideoFrame || !(player.playbackRate <= 0.0f)) {
                        // sampleTime times 9/100 converts microseconds to 90 kHz ticks, e.g.
                        // 2,000,000 µs becomes 180000; a head at or past the last sample pts is
                        // not counted.
                        if (player.hasVideoFrame && headFrame.sampleTime * 9 / 100 >= player.getLastSamplePts()) {
                            player.hdrInfo = null;
                            player.rotationState = 0;
                        } else if (headFrame != player.hdrInfo) {
                            player.hdrInfo = headFrame;
                            player.rotationState = 0;
                        } else {
                            // The fifth consecutive repeat escalates in the same order as the
                            // no-picture case, ending with reportStuck(0).
                            if (++player.rotationState >= 5) {
                                if (player.activeDecoder != null && player.audioSettings.isWaiting()) {
                                    if (DebugLog.verboseEnabled)
                                        DebugLog.log("无缝交接新解码器队头停滞：放掉旧解码器、退回单画面");
                                    player.release(true);
                                } else if (player.drmSession2 != null && "内置 H.264 解码器".equals(player.currentFormat != null ? player.currentFormat.decoderName : null) && player.fallbackToSoftwareDecoder("解码队头停滞", false)) {
                                    // 已改用软解
                                } else {
                                    player.reportStuck(0);
                                    return;
                                }
                            }
                        }
                    }
                } else {
                    // With no decoder, no picture yet, not started or an empty queue, the watch is
                    // cleared.
                    player.hdrInfo = null;
                    player.rotationState = 0;
                }
                // outputRendered is read and cleared, so each tick sees only output since the
                // previous one.
                boolean outputRendered = player.outputRendered;
                player.outputRendered = false;
                boolean consecutiveNoOutputFrames = (player.codec != null || player.drmSession2 != null) && player.started && player.lastDataTimes[4] >= 0;
                boolean lowRate = player.hasVideoFrame && player.playbackRate <= 0.0f;
                ParsedSps sps = player.decodeCounters;
                // countA stores colorState from the previous tick, so the difference is the count
                // added during this tick.
                int dataFrameIndex = player.colorState - sps.countA;
                sps.countA = player.colorState;

                boolean bSpsOnlyFrames = consecutiveNoOutputFrames && !lowRate && !outputRendered;
                // While frames go in without rendered output, the deltas add up in total; the
                // check fires when countB reaches 5 and the total before this tick was at least
                // 20, e.g. 6 per tick gives totals 6, 12, 18, 24, 30 and fires on the fifth tick
                // with a previous total of 24.
                if (bSpsOnlyFrames) {
                    int previousTotal = sps.total;
                    int total = previousTotal;
                    if (dataFrameIndex > 0) total += dataFrameIndex;
                    sps.total = total;
                    consecutiveNoOutputFrames = total != 0 && ++sps.countB >= 5 && previousTotal >= 20;
                } else {
                    // Rendered output, a pause with a frame shown, or a missing decoder clears all
                    // three counters.
                    sps.countB = 0;
                    consecutiveNoOutputFrames = false;
                    sps.total = 0;
                }
                if (consecutiveNoOutputFrames) {
                    if (player.activeDecoder != null && player.audioSettings.isWaiting()) {
                        if (DebugLog.verboseEnabled)
                            DebugLog.log("无缝交接新解码器连续送帧无输出：放掉旧解码器、退回单画面");
                        player.release(true);
                    } else if (player.drmSession2 != null && "内置 H.264 解码器".equals(player.currentFormat != null ? player.currentFormat.decoderName : null) && player.fallbackToSoftwareDecoder("连续送帧无输出", false)) {
                        // 已改用软解
                    } else {
                        // Reports the accumulated frame total with the stuck error.
                        player.reportStuck(player.decodeCounters.total);
                        return;
                    }
                }
                player.updateFrameDelay();
                NativeVideoDecoder nativeVideoDecoder = player.drmSession2;
                // On the built-in H.264 path, eventSink judges from the native decoder's counters
                // and timings whether decoding keeps up; if not, fallbackToSoftwareDecoder is
                // called with true.
                if (nativeVideoDecoder != null && "内置 H.264 解码器".equals(player.currentFormat != null ? player.currentFormat.decoderName : null)) {
                    EventSink eventSink = player.eventSink;
                    boolean playing = player.started && player.hasVideoFrame;
                    float rate = player.playbackRate;
                    long softFrameDuration = player.softFrameDuration;
                    int decodedFrames = nativeVideoDecoder.frameCount;
                    long decodeTime = nativeVideoDecoder.decodeNanosTotal;
                    int droppedFrames = player.droppedFrames;
                    int state = player.state;
                    long inputTime = nativeVideoDecoder.nativeNanosTotal;
                    long outputTime = nativeVideoDecoder.uploadNanosTotal;
                    long queuedDuration = player.clockTimer.queuedDuration();
                    if (eventSink.isFallingBehind(playing, rate, softFrameDuration, decodedFrames, decodeTime, droppedFrames, state, inputTime, outputTime, queuedDuration, elapsedRealtime)) {
                        player.fallbackToSoftwareDecoder("软解帧率跟不上", true);
                    }
                }
                RemoteStreamLoader currentSegment = player.currentSegment;
                // A retrying current segment gets the current time passed to Native.setRange and
                // pending bytes sent on each tick.
                if (currentSegment != null && currentSegment.retrying && player.nativeHandle != 0) {
                    Native.setRange(player.nativeHandle, SystemClock.elapsedRealtime());
                    player.sendNativeBytes();
                }

                // One-second cadence; the counts above, such as idle ticks and five repeats, are
                // measured in these ticks.
                player.handler.postDelayed(this, 1000);
                break;
            }
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail and the original exception is
        // thrown unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}

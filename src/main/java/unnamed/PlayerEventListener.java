/*
 * Receives playback events and copies decoder names, audio MIME, DRM label and dropped-frame
 * counts into the shared ExoMediaPlayer session. When verbose logging is on, it also logs load
 * failures and video formats. trackSession adds the session to CodecPool.activeCodecs when
 * streamTitle is a vendor C2 codec and the audio MIME maps to a codec id that Ac3Fallback accepts.
 * onWarning sets streamTitle and onMessage clears it, so onInput registers the session only while
 * a decoder name is present.
 */
package unnamed;

import io.dalvitor.Ac3Fallback;

import java.io.IOException;

public final class PlayerEventListener implements StreamListener {

    public final ExoMediaPlayer session;


    public PlayerEventListener(ExoMediaPlayer session) {
        this.session = session;
    }

    @Override
    public final void onMessage(EventTime eventTime, String decoderName) {
        // Clearing streamTitle makes later trackSession calls skip registration until onWarning
        // supplies a new name. Cleanup of the session is then scheduled in CodecPool.
        this.session.streamTitle = null;
        CodecPool.INSTANCE.scheduleCleanup(this.session);
    }

    @Override
    public final void onWarning(EventTime eventTime, String decoderName) {
        // Both fields get the same name; streamTitle is the one trackSession checks.
        this.session.audioDecoderName = decoderName;
        this.session.streamTitle = decoderName;
        trackSession();
    }

    @Override
    public final void onFailure(EventTime eventTime, LoadEventInfo loadInfo, MediaLoadData loadData, IOException error, boolean wasCanceled) {
        if (DebugLog.verboseEnabled) {
            int type = loadData.dataType;
            String typeLabel;
            // Data types 1, 2, 3 and 4 each get their own label, and any other value gets a shared
            // fallback label.
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            typeLabel = "其他";
                        } else {
                            typeLabel = "清单";
                        }
                    } else {
                        typeLabel = "DRM";
                    }
                } else {
                    typeLabel = "初始化分片";
                }
            } else {
                typeLabel = "数据";
            }

            long durationMs = loadInfo.loadDurationMs;
            String retryLabel;
            // wasCanceled picks between the two retry labels.
            if (wasCanceled) {
                retryLabel = "不再重试";
            } else {
                retryLabel = "会重试";
            }

            String errorName = error.getClass().getSimpleName();
            String message = error.getMessage();
            // A null exception message is logged as an empty string rather than "null".
            if (message == null) {
                message = "";
            }

            DebugLog.log("ExoPlayer 加载出错（" + typeLabel + "，" + durationMs + " ms，" + retryLabel + "）：" + errorName + " " + message + " " + loadInfo.uri);
        }
    }

    @Override
    public final void onCount(EventTime eventTime, int count) {
        // Counts add up across calls; nothing in this listener resets droppedFrames.
        this.session.droppedFrames += count;
    }

    @Override
    public final void onInput(EventTime eventTime, Format format) {
        // Compared before audioMime is overwritten below: only a changed audio MIME clears
        // ac3FallbackUsed, so the same format reported again keeps the block.
        if (!StringUtils3.areEqual(format.sampleMimeType, this.session.audioMime)) {
            this.session.ac3FallbackUsed = false;
        }

        this.session.updateDrmLabel(format.drmInitData);
        this.session.audioMime = format.sampleMimeType;
        trackSession();
    }

    @Override
    public final void onTiming(EventTime eventTime, String name, long durationMs) {
        if (DebugLog.verboseEnabled) {
            CommonUtils.appendAndLog(new StringBuilder("ExoPlayer 视频解码器 ").append(name).append(" ").append(durationMs), " ms");
        }

        // The name is stored even with verbose logging off; only the log line depends on that
        // flag.
        this.session.videoDecoderName = name;
    }

    @Override
    public final void onRelease(EventTime eventTime, Format format) {
        ExoMediaPlayer player = this.session;
        // The logged suffix reads player.drmLabel after this format's drmInitData has been
        // applied.
        player.updateDrmLabel(format.drmInitData);
        if (DebugLog.verboseEnabled) {
            String mime = format.sampleMimeType;
            int width = format.width;
            int height = format.height;
            ColorInfo colorInfo = format.colorInfo;
            String drmLabel = player.drmLabel;
            String drmSuffix;
            if (drmLabel != null) {
                drmSuffix = " drm=" + drmLabel;
            } else {
                drmSuffix = null;
            }

            // With no DRM label the suffix is empty instead of " drm=null".
            if (drmSuffix == null) {
                drmSuffix = "";
            }

            DebugLog.log(CommonUtils.builderWithInt("ExoPlayer 视频格式 ", mime, " ", width, "×").append(height).append(" ").append(colorInfo).append(drmSuffix).toString());
        }
    }

    public final void trackSession() {
        CodecPool co = CodecPool.INSTANCE;
        ExoMediaPlayer ep = this.session;
        String vn = ep.streamTitle;
        Ac3Fallback ac3Fallback = Ac3Fallback.INSTANCE;
        // The current audio MIME is turned into the codec id that isValidCodec checks.
        int codecId = Ac3Fallback.codecIdForMime(ep.audioMime);
        if (vn != null && CodecPool.isVendorC2Codec(vn) && Ac3Fallback.isValidCodec(codecId)) {
            ep = this.session;
            // Additions to activeCodecs are made while holding the CodecPool instance's lock.
            synchronized(co) {
                CodecPool.activeCodecs.add(ep);
            }
        }
    }

}

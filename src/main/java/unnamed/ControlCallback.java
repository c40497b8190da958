/*
 * Routes events from PlaybackController's collaborators back into that controller, with mode
 * picking the handler: notices, captions from speech, failure messages that switch the player,
 * changed setting keys, the video rectangle, an alignment frame and listener registration. Each
 * branch casts the input to its own type and reads or updates fields of the shared controller, so
 * the caller must pair each mode with the matching payload.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import java.util.Set;

// PlaybackController 的多用途回调：按 mode 处理提示、播放/回看错误、设置变更、视频区域与会话回调。
public final class ControlCallback implements Callback {
    public final int mode;
    public final PlaybackController host;

    /**
     * mode chooses the branch in invoke; any value outside 0 to 7 falls to the
     * listener-registration branch.
     */
    public ControlCallback(PlaybackController playbackController, int i10) {
        this.mode = i10;
        this.host = playbackController;
    }

    @Override // unnamed.Callback
    public final Object invoke(Object obj) {
        int i10 = this.mode;
        PlaybackController playbackController = this.host;
        // Every mode returns Unit.INSTANCE. The input type differs per mode (String, RectF,
        // Integer or Callback).
        switch (i10) {
            case 0:
                String str = (String) obj;
                str.getClass();
                Callback callback = playbackController.onNotice;
                if (callback != null) {
                    callback.invoke(str);
                }
                return Unit.INSTANCE;
            case 1:
                String str2 = (String) obj;
                // Captions are handled only while currentUrl is null. A non-null string is shown
                // on messageHelper; null resets the live recognizer and, when it has no inflight
                // work, passes null on to its host.
                if (playbackController.currentUrl == null) {
                    if (str2 != null) {
                        CaptionView.setCaptionDefaults(playbackController.messageHelper, str2, null, null, 24);
                    } else {
                        SubtitleTranslationSession recognizer = playbackController.liveSpeechRecognizer;
                        if (recognizer != null) {
                            recognizer.reset();
                            if (recognizer.inflight == null) {
                                CaptionSinkCallback resultCallback = recognizer.host;
                                if (resultCallback != null) {
                                    resultCallback.invoke(null);
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 2:
                String str4 = (String) obj;
                str4.getClass();
                AppSettings sharedState = AppSettings.INSTANCE;
                // A speech failure turns the live speech setting off before showing the notice, so
                // updateLiveSpeech then sees it disabled.
                AppSettings.setLiveSpeech(false);
                Callback callback2 = playbackController.onNotice;
                if (callback2 != null) {
                    callback2.invoke(str4);
                }
                playbackController.updateLiveSpeech();
                return Unit.INSTANCE;
            case 3:
                String str5 = (String) obj;
                str5.getClass();
                // Playback and replay failures both call switchPlayer with no target and a message
                // whose {0} is replaced by the error text.
                playbackController.switchPlayer(null, Localizer.format("播放失败\n{0}", new Object[]{str5}));
                return Unit.INSTANCE;
            case 4:
                String str6 = (String) obj;
                str6.getClass();
                // The key names one changed setting; each check is independent, so only the
                // matching block runs for a given key.
                if (str6.equals("clock")) {
                    TextView textView = playbackController.clockText;
                    if (textView != null) {
                        playbackController.positionClock(textView);
                    }
                    ObjectPair objectPair = playbackController.networkSpeedIndicator;
                    if (objectPair != null) {
                        // The network speed label is the second element of the pair and is
                        // repositioned the same way as the clock.
                        playbackController.positionClock((TextView) objectPair.second);
                    }
                    playbackController.refreshClock();
                }
                if (str6.equals("showNetworkSpeed")) {
                    playbackController.refreshClock();
                }
                if (str6.equals("translate")) {
                    playbackController.refreshPlayerState();
                }
                if (str6.equals("speech")) {
                    Channel2 channel2 = playbackController.currentChannel;
                    boolean supported;
                    if (channel2 != null) {
                        Set set = PlaybackController.streamProtocols;
                        supported = CodecFactory.isSupportedSource(channel2);
                    } else {
                        supported = false;
                    }
                    // Captions are on only when a current channel exists and CodecFactory accepts
                    // its source.
                    playbackController.captionsOn = supported;
                    playbackController.updateLiveSpeech();
                }
                if (str6.equals("speechModelsCleared")) {
                    AsrController asrController = playbackController.speechCaptioner;
                    if (asrController != null) {
                        // After the models are cleared, a non-fallback engine with no pending
                        // download, model retry or fallback start restarts its session; otherwise
                        // all of its work is stopped.
                        if (asrController.engineType != AsrMode.FALLBACK && asrController.downloadCallback == null && asrController.modelRetryTask == null && asrController.fallbackStartTask == null) {
                            asrController.startSession();
                        } else {
                            asrController.stopAll(false);
                        }
                    }
                }
                if (str6.equals("showLogos")) {
                    RadioCoverView radioCover = playbackController.radioCover;
                    if (radioCover != null) {
                        Channel2 channel3 = radioCover.channel;
                        // The cover is rebuilt only for a bound channel while the view is visible.
                        if (channel3 != null && radioCover.getVisibility() == 0) {
                            radioCover.bindItem(channel3);
                            radioCover.applyCover();
                            radioCover.requestLayout();
                        }
                    }
                }
                return Unit.INSTANCE;
            case 5:
                RectF rectF = (RectF) obj;
                rectF.getClass();
                AspectVideoLayout aspectVideoLayout = playbackController.videoLayout;
                View video = aspectVideoLayout.getVideo();
                int left = aspectVideoLayout.getLeft();
                View view = playbackController.messageHelper;
                // Video bounds are relative to the layout, so adding the layout's offset from
                // messageHelper gives them in messageHelper's coordinates when both share a
                // parent. Example: layout left 100, helper left 20 and video left 10 give 90.
                float offsetX = left - view.getLeft();
                float offsetY = aspectVideoLayout.getTop() - view.getTop();
                rectF.set(video.getLeft() + offsetX, video.getTop() + offsetY, offsetX + video.getRight(), offsetY + video.getBottom());
                return Unit.INSTANCE;
            case 6:
                String str7 = (String) obj;
                str7.getClass();
                playbackController.switchPlayer(null, Localizer.format("回看失败\n{0}", new Object[]{str7}));
                return Unit.INSTANCE;
            case 7:
                int intValue = (Integer) obj;
                AlignmentController alignmentController = playbackController.audioMixSession;
                if (alignmentController != null) {
                    alignmentController.setTargetFrame(intValue);
                }
                return Unit.INSTANCE;
            default:
                Callback callback3 = (Callback) obj;
                callback3.getClass();
                // The previous listener is dropped before the new one is stored and added, so the
                // controller keeps one registration at a time.
                playbackController.unregisterListener();
                playbackController.registeredListener = callback3;
                AppState.listeners.add(callback3);
                return Unit.INSTANCE;
        }
    }
}

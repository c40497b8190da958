/*
 * Reacts to MediaPlayer info events for a SystemVideoPlayer, and only for the instance that player
 * currently holds while it is neither released nor abandoned. Code 3 marks the first frame. Codes
 * 701 and 702 reach the player's listener as buffering-start and render-start events, but only
 * once a first frame has been recorded. Code 5023 can switch playback to local AAC transcoding.
 * That switch abandons this player, cancels its retry and progress tasks, records the device's
 * support level and reposts the restart runnable. It always returns false.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;

import io.dalvitor.Ac3Fallback;
import io.dalvitor.App;

public final class PlayerInfoListener implements MediaPlayer.OnInfoListener {
    public final SystemVideoPlayer player;

    public PlayerInfoListener(SystemVideoPlayer player) {
        this.player = player;
    }

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        SystemVideoPlayer systemVideoPlayer = this.player;
        MediaPlayer current = systemVideoPlayer.mediaPlayer;
        Channel2 channel = systemVideoPlayer.dataSource;
        String channelName = channel.name;
        // Events from any MediaPlayer other than the current one are dropped.
        if (mediaPlayer == current) {
            boolean released = systemVideoPlayer.released;
            if (!released && !systemVideoPlayer.abandoned) {
                handled:
                {
                    if (what != 3) {
                        if (what == 5023) {
                            PlayerRunnable playerRunnable = systemVideoPlayer.restartRunnable;
                            int audioKey = systemVideoPlayer.codecType;
                            // Tried only once per player, and only when not closing or retrying.
                            // No first frame yet (firstFrameTime negative), an audio codec and a
                            // plain TS stream, as the transcoding proxy needs.
                            if (!systemVideoPlayer.transcodeFallback && !systemVideoPlayer.aacFallbackTried && !released && systemVideoPlayer.firstFrameTime < 0 && audioKey != 0 && systemVideoPlayer.plainTs) {
                                // Only devices whose hardware name contains "bigfish", or with the
                                // feature flag on, take this route.
                                if (StringUtils.contains(Build.HARDWARE, "bigfish") || MediaStreamUtils.isFeatureEnabled()) {
                                    int dolbyAacSupport = MediaStreamUtils.getDolbyAacSupport(audioKey);
                                    // Stored support of -1, -2, 0 or 1 still allows the fallback.
                                    // A value of 2 or above, or below -2, blocks it, which the log
                                    // reports as a device that cannot play through the proxy.
                                    boolean fallbackPossible = dolbyAacSupport == -1 || dolbyAacSupport == -2 || (dolbyAacSupport >= 0 && dolbyAacSupport < 2);
                                    if (fallbackPossible) {
                                        String url = channel.url;
                                        url.getClass();
                                        // url.getClass() throws on a null URL. udp: and rtp:
                                        // sources qualify, and so do http sources that
                                        // NetworkUtils reports as proxy-bypassed.
                                        boolean localTranscode = StringUtils2.startsWith(url, "udp:", true) || StringUtils2.startsWith(url, "rtp:", true)
                                                || (StringUtils2.startsWith(url, "http", true) && NetworkUtils.isProxyBypassed(url));
                                        // Both lazily computed flags must be true: the Dolby
                                        // decoder is available and the AAC encoder started.
                                        if (localTranscode && ((Boolean) Ac3Fallback.dolbyAvailable.getValue()).booleanValue() && ((Boolean) AdtsAudioEncoder.startupLazy.getValue()).booleanValue()) {
                                            systemVideoPlayer.transcodeFallback = true;
                                            systemVideoPlayer.abandoned = true;
                                            Handler handler = App.mainHandler;
                                            handler.removeCallbacks(systemVideoPlayer.retryRunnable);
                                            handler.removeCallbacks(systemVideoPlayer.progressRunnable);
                                            // Stores -2 unchanged and raises -1 to 0, so 0 and 1
                                            // stay as they were.
                                            MediaStreamUtils.setDolbyAacSupport(audioKey, dolbyAacSupport != -2 ? Math.max(dolbyAacSupport, 0) : -2);
                                            if (DebugLog.verboseEnabled) {
                                                DebugLog.log("系统播放器解不了杜比（5023）：这台设备记住，改经本机转 AAC " + channelName);
                                            }
                                            // Removing before posting leaves only one pending
                                            // restart.
                                            handler.removeCallbacks(playerRunnable);
                                            handler.post(playerRunnable);
                                            // Skips the failure log below but still reaches the
                                            // general info log.
                                            break handled;
                                        }
                                    }
                                    // Reached whenever the fallback was not taken; the message
                                    // states whether the device or the address, library or encoder
                                    // blocked it.
                                    if (DebugLog.verboseEnabled) {
                                        String reason = fallbackPossible ? "地址 / 软解库 / AAC 编码器" : "这台设备经代转放不出来";
                                        DebugLog.log("系统播放器解不了杜比（5023），本机代转用不了（" + reason + "） " + channelName);
                                    }
                                }
                            }
                        } else if (what == 701) {
                            // A negative firstFrameTime means no frame yet, and then buffering
                            // events are not forwarded.
                            if (systemVideoPlayer.firstFrameTime >= 0) {
                                Callback listener = systemVideoPlayer.listener;
                                if (listener != null) {
                                    listener.invoke(BufferingStartEvent.INSTANCE);
                                }
                            }
                        } else if (what == 702 && systemVideoPlayer.firstFrameTime >= 0) {
                            Callback listener = systemVideoPlayer.listener;
                            if (listener != null) {
                                listener.invoke(RenderStartEvent.INSTANCE);
                            }
                        }
                    } else {
                        systemVideoPlayer.onFirstFrame();
                    }
                }
                // Logs every code above 700, such as 701, 702 and 5023, but not 3 or 700.
                if (DebugLog.verboseEnabled && what >= 700 && what != 700) {
                    DebugLog.log("系统播放器信息 " + channelName + "：" + what + "/" + extra);
                }
            }
        }
        // Returning false tells MediaPlayer the event was not handled.
        return false;
    }
}

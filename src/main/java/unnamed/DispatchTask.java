/*
 * A single Callback whose invoke runs one of four handlers chosen by kind, on the stored target
 * and the passed argument. The handlers deliver a thumbnail result to a stream session, copy a
 * profile, handle a LAN permission result for license polling, and put a picked channel into the
 * main or secondary split-screen pane. arg carries the thumbnail slot, a count, the poll
 * generation or the pane, depending on kind. A JSONException is rethrown unchecked.
 */
package unnamed;

import android.graphics.Bitmap;

import io.dalvitor.Native;
import io.dalvitor.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DispatchTask implements Callback {
    public final int kind;
    public final int arg;
    public final Object target;

    /**
     * Both constructors store mode as arg and program as kind; they differ only in parameter
     * order.
     */
    public DispatchTask(int mode, Object target, int program) {
        this.kind = program;
        this.arg = mode;
        this.target = target;
    }

    public DispatchTask(Object target, int mode, int program) {
        this.kind = program;
        this.target = target;
        this.arg = mode;
    }

    @Override
    public final Object invoke(Object p) {
        try {
            switch (kind) {
                case 0: {
                    // Clears the pending request id. A released session only has its bitmap
                    // recycled; otherwise a JSON report is built and checked natively, and the
                    // bitmap is kept or recycled so it is not left dangling.
                    StreamSession session = (StreamSession)target;
                    ImageItem result = (ImageItem)p;
                    session.requestId = 0L;
                    Bitmap oldBitmap = result.bitmap;
                    if (session.released) {
                        if (oldBitmap != null) {
                            oldBitmap.recycle();
                        }
                    } else {
                        // "ok" is false only when the result failed and has no HLS address; a
                        // failed result that carries an HLS address still reports true.
                        boolean authorized = !result.ok && result.hls.length() <= 0;
                        JSONObject json = new JSONObject()
                                .put("ok", authorized ? false : true)
                                .put("pts", result.pts)
                                .put("at", System.currentTimeMillis() / 1000L)
                                .put("pts_rel", result.ptsRelative)
                                .put("net_err", result.networkError);
                        // Optional fields are added only when non-empty, so an empty RTSP range or
                        // HLS address leaves its keys out.
                        if (result.rtspRange.length() > 0) {
                            json.put("rtsp_range", result.rtspRange);
                        }
                        if (result.hls.length() > 0) {
                            json.put("hls", result.hls);
                            json.put("hls_base", result.hlsBase);
                        }
                        long nativeHandle = session.nativeHandle;
                        String jsonBytes = json.toString();
                        byte[] payload = jsonBytes.getBytes(Charsets.UTF_8);
                        boolean deliver = false;
                        // The bitmap is stored under index arg only when Native.checkSignature
                        // accepts the payload for the session's native handle, a bitmap exists and
                        // arg is not negative; in every other case it is recycled.
                        if (Native.checkSignature(nativeHandle, payload)) {
                            deliver = oldBitmap != null && arg >= 0;
                        }
                        if (deliver) {
                            session.thumbnails.put(arg, oldBitmap);
                        } else if (oldBitmap != null) {
                            oldBitmap.recycle();
                        }
                        session.pollProgress();
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    // Returns a new profile built by Profile.copy from the given profile, passing
                    // arg and the number of items in the target's list; the other arguments are
                    // passed as empty values.
                    ItemSpec specs = (ItemSpec)target;
                    Profile profile = (Profile)p;
                    int priceCents = specs.items.size();
                    int freeGb = arg;
                    return Profile.copy(
                            profile,
                            null,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            freeGb,
                            priceCents,
                            0,
                            false,
                            false,
                            0,
                            0,
                            null,
                            false,
                            null,
                            null,
                            null,
                            false,
                            false,
                            33548287);
                }
                case 2: {
                    String modeLabel = (String)target;
                    boolean granted = (Boolean)p;
                    Unit unitResult = Unit.INSTANCE;
                    // arg is the poll generation of the request; a result from an older generation
                    // is dropped. Either way Unit is returned.
                    if (arg == LicenseManager.pollGeneration) {
                        // When granted, LAN polling starts for the mode label under the same
                        // generation. When denied, the status text asks the user to allow
                        // nearby-devices access in the app permissions, and the poll listener, if
                        // set, is notified.
                        if (granted) {
                            List hosts = LicenseManager.licenseServers;
                            LicenseManager.pollLan(modeLabel, arg);
                        } else {
                            LicenseManager.statusMessage = Localizer.format("未允许访问局域网\n请在系统设置的应用权限里允许「附近的设备」", new Object[0]);
                            Task2 tvActivityTask = LicenseManager.pollListener;
                            if (tvActivityTask != null) {
                                tvActivityTask.invoke();
                            }
                        }
                    }
                    return unitResult;
                }
                default: {
                    // Returns a warning text, or null when the channel was applied or there is no
                    // pane. A channel whose resolved key equals the main player's or the pane's is
                    // rejected as already playing.
                    SplitScreenController splitController = (SplitScreenController)target;
                    Channel2 result = (Channel2)p;
                    WeakReference activityRef = PlayerActivity.activityRef;
                    PlaybackController mainPlayer = splitController.mainPlayer;
                    PlayerOverlay overlay = splitController.pane;
                    String warning = null;
                    if (overlay != null) {
                        ChannelStore store = ChannelStore.INSTANCE;
                        String resultKey = ChannelStore.resolveChannel(result).getKey();
                        Channel2 mainChannel = mainPlayer.getChannel();
                        boolean duplicate = StringUtils3.areEqual(mainChannel != null ? mainChannel.getKey() : null, resultKey)
                                || StringUtils3.areEqual(ChannelStore.resolveChannel(overlay.source).getKey(), resultKey);
                        if (duplicate) {
                            warning = Localizer.format("这个频道已在播放", new Object[0]);
                        } else {
                            String excludeKey;
                            // arg 0 targets the main player, so its partner is the pane's channel;
                            // any other arg targets the pane, paired with the main player's
                            // channel.
                            if (arg == 0) {
                                Channel2 paneSource = ChannelStore.resolveChannel(overlay.source);
                                excludeKey = paneSource.getKey();
                            } else {
                                Channel2 mainChannel2 = mainPlayer.getChannel();
                                excludeKey = mainChannel2 == null ? null : mainChannel2.getKey();
                            }
                            HashMap registry = SingleConnectionRegistry.hosts;
                            String resultServer = SingleConnectionRegistry.serverKey(resultKey);
                            boolean sameServer;
                            String excludeServer;
                            // Servers that allow a single connection cannot play twice side by side.
                            if (resultServer != null && SingleConnectionRegistry.contains(resultServer) && excludeKey != null
                                    && (excludeServer = SingleConnectionRegistry.serverKey(excludeKey)) != null) {
                                // The servers are compared only when the picked channel's server
                                // is registered as single-connection and the partner's server key
                                // resolves; otherwise the pick is allowed.
                                sameServer = resultServer.equals(excludeServer);
                            } else {
                                sameServer = false;
                            }
                            if (sameServer) {
                                warning = Localizer.format("这台服务器只许 1 个连接，不能同屏播放", new Object[0]);
                            } else if (arg == 0) {
                                PlayerActivity activity = (PlayerActivity) splitController.viewContext.host;
                                activity.switchChannel(result, false);
                                if (splitController.mode == 0) {
                                    splitController.updateTitle();
                                    splitController.showChannelName(0);
                                }
                            } else {
                                SplitScreenController.releasePaneResources(overlay, true, true);
                                overlay.source = result;
                                splitController.resetPane(overlay);
                                if (splitController.dualActive) {
                                    splitController.tryStartSecondary();
                                }
                                if (splitController.mode == 1) {
                                    splitController.updateTitle();
                                    splitController.showChannelName(1);
                                }
                            }
                        }
                    }
                    return warning;
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

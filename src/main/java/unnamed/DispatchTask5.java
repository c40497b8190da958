package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import io.dalvitor.PlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One deferred step, chosen by the kind given at construction: giving sound to the pane that was
 * picked 150 ms ago, removing or hiding a view after its fade, watching and reporting the network
 * type, handing a result to its callback on the main thread, or answering a request to the web
 * server.
 */
public final class DispatchTask5 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public DispatchTask5(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                // The pane chosen 150 ms ago gets the sound, unless another has been chosen since.
                MultiViewManager manager = (MultiViewManager) this.first;
                Object target = this.second;
                if (manager.audioTarget != target) {
                    return;
                }
                if (target == manager.player) {
                    manager.player.setAudible(true);
                } else if (target instanceof PlaybackOverlay) {
                    PlaybackCallback playback = ((PlaybackOverlay) target).playback;
                    if (playback != null) {
                        playback.setMuted(true);
                    }
                }
                return;
            }
            case 6: {
                // Watches connectivity changes; the first report comes from the sticky broadcast.
                StateBroadcaster broadcaster = (StateBroadcaster) this.first;
                Context context = (Context) this.second;
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(new DelegatingReceiver(1, broadcaster), filter);
                return;
            }
            case 7: {
                DelegatingReceiver receiver = (DelegatingReceiver) this.first;
                ((StateBroadcaster) receiver.target).setState(networkType((Context) this.second));
                return;
            }
            case 8:
                // A request that the web server read (BackgroundWorker), on the main thread.
                try {
                    serve((RetryTimer) this.first, (JSONObject) this.second);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return;
            case 9: {
                SplitScreenController controller = (SplitScreenController) this.first;
                Object owner = this.second;
                if (controller.audibleOwner != owner) {
                    return;
                }
                if (owner == controller.mainPlayer) {
                    controller.mainPlayer.setAudible(true);
                } else if (owner instanceof PlayerOverlay) {
                    PlaybackCallback media = ((PlayerOverlay) owner).media;
                    if (media != null) {
                        media.setMuted(true);
                    }
                }
                return;
            }
            case 10:
                // The side popup leaves the player once it has faded out.
                ((PlayerActivity) this.first).playerHost.removeView((View) this.second);
                return;
            case 11:
                ((PlaybackController) this.first).removeView((View) this.second);
                return;
            case 12:
            case 13:
                // A faded-out control stays transparent and is taken out of the layout.
                ((View) this.first).setVisibility(View.GONE);
                return;
            case 14:
                ((Callback) this.first).invoke(this.second);
                return;
            case 17: {
                Activity activity = (Activity) this.first;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ((Task2) this.second).invoke();
                }
                return;
            }
            case 19:
                ((Callback) this.second).invoke(this.first);
                return;
            default:
                throw new IllegalArgumentException("Unknown task kind " + this.kind);
        }
    }

    /**
     * Answers one request to the TV's web server, in the form the kernel hands it on: "id" (the
     * reply goes back under it), "method", "url" (the path), "query" (its parameters) and, when it
     * has a body, "path" (the file in the cache dir that holds it). The phone's 发送到电视 pairs
     * (the TV user is asked), reads what the TV has, and pushes one configuration at a time.
     */
    private static void serve(RetryTimer server, JSONObject request) throws JSONException {
        NativeJsonWriter reply = new NativeJsonWriter(server, request.optLong("id"), 0);
        JSONObject query = request.optJSONObject("query");
        if (query == null) {
            query = new JSONObject();
        }
        File body = new File(request.optString("path"));
        String url = request.optString("url");
        if (url.equals("/api/pair")) {
            ServerDialogAction ask = WebServerController.statusCallback;
            if (ask == null) {
                reply.transform(new JSONObject().put("ok", false));
                return;
            }
            // Allowed, the phone gets the pair code as its key, and this TV's id.
            ask.apply(query.optString("name"), new Callback() {
                @Override
                public Object invoke(Object allowed) {
                    try {
                        JSONObject answer = new JSONObject().put("ok", Boolean.TRUE.equals(allowed));
                        if (Boolean.TRUE.equals(allowed)) {
                            answer.put("key", WebServerController.pair).put("id", (String) TaskScheduler.deviceName.getValue());
                        }
                        return reply.transform(answer);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            return;
        }
        if (!url.equals("/api/push-info") && !url.equals("/api/push")) {
            body.delete();
            reply.transform(new JSONObject());
            return;
        }
        if (!WebServerController.isKnownCode(query.optString("k"))) {
            body.delete();
            reply.transform(new JSONObject().put("error", Localizer.format("电视上拒绝了连接", new Object[0])));
            return;
        }
        if (url.equals("/api/push-info")) {
            // What the TV has, and how many more subscriptions or files and blank configurations it takes.
            JSONArray have = new JSONArray();
            for (Object item : AppState.profiles) {
                Profile profile = (Profile) item;
                have.put(new JSONObject().put("id", profile.id).put("kind", profile.kind).put("address", profile.address));
            }
            reply.transform(new JSONObject().put("have", have).put("lists", WebServerController.countOtherDevices("subscription"))
                    .put("manual", WebServerController.countOtherDevices("manual")));
            return;
        }
        // A configuration: "target" names the TV's own that it replaces; a blank one brings its channels as the body.
        JSONObject config = new JSONObject(query.optString("cfg", "{}"));
        Profile existing = config.has("target") ? AppState.findPlaylist(config.optString("target")) : null;
        if (existing != null) {
            config.put("id", existing.id);
        }
        Profile incoming = PlaylistEntryJson.fromJson(config);
        ChannelActionTask3 done = new ChannelActionTask3(body, incoming, existing, incoming.kind, reply, incoming.name);
        if (!incoming.isManual()) {
            Uri file = body.isFile() ? Uri.fromFile(body) : null;
            if (existing != null) {
                AppState.importPlaylist(incoming, file, done);
            } else {
                AppState.addSource(incoming, file, done);
            }
            return;
        }
        List<Channel2> channels = new ArrayList<>();
        JSONArray sent = new JSONArray(body.isFile() ? FileTexts.readText(body, Charsets.UTF_8) : "[]");
        for (int i = 0; i < sent.length(); i++) {
            JSONObject channel = sent.getJSONObject(i);
            channels.add(new Channel2(channel.optString("name"), channel.optString("group"), channel.optString("url"), channel.optString("extra")));
        }
        Task2 replied = () -> done.invoke(null);
        if (existing != null) {
            AppState.importPlaylist(incoming, null, new Callback() {
                @Override
                public Object invoke(Object error) {
                    if (error != null) {
                        return done.invoke(error);
                    }
                    AppState.addSourceChannels(incoming.id, channels, replied);
                    return Unit.INSTANCE;
                }
            });
        } else if (!AppState.hasSourceOfType("manual")) {
            done.invoke(new IOException("多个播放源需 Pro"));
        } else {
            AppState.switchProfile(incoming, ItemSpec.EMPTY);
            AppState.addSourceChannels(incoming.id, channels, replied);
        }
    }

    /**
     * The kind of the active network: 0 unknown, 1 offline, 2 Wi-Fi, 3 2G, 4 3G, 5 4G, 7
     * Ethernet, 8 other.
     */
    private static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return 0;
        }
        if (info == null || !info.isConnected()) {
            return 1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_WIMAX:
                return 5;
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return mobileNetworkType(info.getSubtype());
            case ConnectivityManager.TYPE_ETHERNET:
                return 7;
            default:
                return 8;
        }
    }

    private static int mobileNetworkType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 9;
            default:
                return 6;
        }
    }
}

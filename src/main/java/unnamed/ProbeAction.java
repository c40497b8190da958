package unnamed;

import android.app.Activity;

import io.dalvitor.App;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * A subscription or stream link from the clipboard that must be looked at before the form is
 * picked. Kind 0 starts it, kind 1 reads the start of the link on a worker thread, kind 2 opens
 * the form on the main thread: a playlist (#EXTM3U or #EXTINF first) opens as a subscription,
 * anything else as a stream. When the link cannot be read, the kind the clipboard gave stays.
 */
public final class ProbeAction implements Task2, Runnable {
    public final MessageSink sink;
    public final JSONObject info;
    public final Activity activity;
    public final String linkKind;
    public final int kind;

    public ProbeAction(MessageSink sink, JSONObject info, Activity activity, String linkKind, int kind) {
        this.sink = sink;
        this.info = info;
        this.activity = activity;
        this.linkKind = linkKind;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        App.executor.execute(new ProbeAction(this.sink, this.info, this.activity, this.linkKind, 1));
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        if (this.kind == 2) {
            if (!this.activity.isDestroyed()) {
                AppHelper.actionForSource(this.activity, this.linkKind, this.info).invoke();
            }
            return;
        }
        String found = this.linkKind;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.info.optString("url")).openConnection();
            try {
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                InputStream stream = connection.getInputStream();
                byte[] head = new byte[1024];
                int length = 0;
                while (length < head.length) {
                    int count = stream.read(head, length, head.length - length);
                    if (count < 0) {
                        break;
                    }
                    length += count;
                }
                stream.close();
                String text = new String(head, 0, length, Charsets.UTF_8).replace("\ufeff", "").trim();
                boolean playlist = StringUtils2.startsWith(text, "#EXTM3U", true) || StringUtils2.startsWith(text, "#EXTINF", true);
                found = playlist ? "subscription" : "stream";
            } finally {
                connection.disconnect();
            }
        } catch (Throwable e) {
            // The link could not be read: the clipboard's kind is kept.
        }
        App.mainHandler.post(new ProbeAction(this.sink, this.info, this.activity, found, 2));
    }
}

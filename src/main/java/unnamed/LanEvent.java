package unnamed;

import android.net.nsd.NsdServiceInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Kind 14, on the main thread: NSD found a service during the owner's search number token, and
 * the owner resolves it. Kind 4, on a worker thread: the device at host is asked to vouch for this
 * one's LAN activation code; the licence server's answer to the poll decides the outcome.
 */
public final class LanEvent implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;
    public final int token;

    public LanEvent(NsdOwner owner, int token, NsdServiceInfo serviceInfo, int kind) {
        this.kind = kind;
        this.target = owner;
        this.token = token;
        this.value = serviceInfo;
    }

    public LanEvent(String host, String code, int token, int kind) {
        this.kind = kind;
        this.target = host;
        this.value = code;
        this.token = token;
    }

    @Override
    public final void run() {
        if (this.kind == 14) {
            ((NsdOwner) this.target).resolve(this.token, (NsdServiceInfo) this.value);
            return;
        }
        // A stopped activation attempt asks no one.
        if (this.token != LicenseManager.pollGeneration || this.target == null) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://" + this.target + "/api/lan?lan=" + URLEncoder.encode((String) this.value, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().close();
            connection.getResponseCode();
        } catch (IOException e) {
            // An unreachable device is skipped; the poll goes on with the others.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

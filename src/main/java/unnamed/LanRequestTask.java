package unnamed;

import io.dalvitor.App;

import org.json.JSONObject;

/**
 * LAN activation. Kind 5, on a worker thread, tells the license server that this device waits to
 * be vouched for by another device on the same network, and hands the answer to kind 6 on the
 * main thread. Kind 6 acts only for the current attempt: a state settles it; otherwise this
 * device starts looking for the other one on the network.
 */
public final class LanRequestTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final int generation;
    public final String lan;

    public LanRequestTask(Object payload, int generation, String lan, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.generation = generation;
        this.lan = lan;
    }

    @Override
    public final void run() {
        if (this.kind == 5) {
            Object response;
            try {
                response = LicenseManager.requestLicense("/v1/lan/start", (JSONObject) this.payload);
            } catch (Throwable th) {
                response = new Failure(th);
            }
            App.mainHandler.post(new LanRequestTask(response, this.generation, this.lan, 6));
            return;
        }
        if (this.generation != LicenseManager.pollGeneration) {
            return;
        }
        Object response = this.payload;
        if (Results.exceptionOrNull(response) != null) {
            LicenseManager.stopLanActivation();
            LicenseManager.statusMessage = Strings.format("无法连接激活服务器，请检查网络", new Object[0]);
        } else {
            JSONObject json = (JSONObject) response;
            if (json.has("state")) {
                LicenseManager.stopLanActivation();
                LicenseManager.statusMessage = LicenseManager.applyResponse(json);
            } else {
                String error = json.optString("error");
                if (error.length() > 0) {
                    LicenseManager.stopLanActivation();
                    LicenseManager.statusMessage = Strings.translate(error);
                } else {
                    LicenseManager.pollLan(this.lan, this.generation);
                    return;
                }
            }
        }
        Task2 listener = LicenseManager.pollListener;
        if (listener != null) {
            listener.invoke();
        }
    }
}

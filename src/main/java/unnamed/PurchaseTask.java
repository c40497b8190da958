package unnamed;

import io.dalvitor.App;

import org.json.JSONObject;

/**
 * Kind 24 asks the license server, on the calling (worker) thread, for the link to buy Pro for
 * this device's token, and hands the answer to kind 25 on the main thread. Kind 25 passes the
 * link, or null and the message to show, to the waiting function. Kind 8 hands the error of a
 * finished job (null on success) to its callback.
 */
public final class PurchaseTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PurchaseTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                ((Callback) this.first).invoke(this.second);
                return;
            case 24: {
                JSONObject body = (JSONObject) this.first;
                Object response;
                try {
                    response = LicenseManager.postLicense("/v1/devices", body);
                } catch (Throwable th) {
                    response = new Failure(th);
                }
                App.mainHandler.post(new PurchaseTask(response, this.second, 25));
                return;
            }
            default: {
                BinaryFunction onResult = (BinaryFunction) this.second;
                Object response = this.first;
                if (Results.exceptionOrNull(response) != null) {
                    onResult.apply(null, Strings.format("无法连接激活服务器，请检查网络", new Object[0]));
                    return;
                }
                JSONObject json = (JSONObject) response;
                String url = json.optString("url");
                if (url.length() > 0) {
                    onResult.apply(url, null);
                    return;
                }
                // An empty error counts as absent, and the generic message is shown.
                String error = json.optString("error");
                onResult.apply(null, error.length() > 0 ? Strings.translate(error)
                        : Strings.format("激活服务器响应异常", new Object[0]));
                return;
            }
        }
    }
}

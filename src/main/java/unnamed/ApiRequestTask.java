/*
 * Runs one of three jobs picked by kind on whichever thread executes it. Kind 0 posts the request
 * to "/v1/devices". Kind 1 sends it to "/v1/renew" and decodes the reply. Any other kind hands the
 * request straight to the callback on the current thread.
 */
package unnamed;

import io.dalvitor.App;

import org.json.JSONObject;

/**
 * Kinds 0 and 1 make a request, catch any failure as an Failure, and post the result to the
 * main handler.
 */
public final class ApiRequestTask implements Runnable {
    public final int kind;
    public final Callback callback;
    public final JSONObject request;

    /**
     * This constructor always sets kind 2, so run takes the default branch and calls the callback
     * directly without any request or handler post.
     */
    public ApiRequestTask(Callback callback, JSONObject request) {
        this.kind = 2;
        this.callback = callback;
        this.request = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        JSONObject req = this.request;
        Callback callback = this.callback;
        switch (i) {
            case 0: {
                Object result;
                try {
                    result = LicenseManager.postLicense("/v1/devices", req);
                } catch (Throwable th) {
                    result = new Failure(th);
                }
                // The posted DataCallback carries either the server result or a Failure, tagged 4
                // here and 3 for the renew path.
                App.mainHandler.post(new DataCallback(result, callback, 4));
                return;
            }
            case 1: {
                Object renewed;
                try {
                    // A null request throws here and is reported as an Failure.
                    req.getClass();
                    renewed = LicenseManager.decodeLicense(LicenseManager.requestLicense("/v1/renew", req));
                } catch (Throwable th2) {
                    renewed = new Failure(th2);
                }
                App.mainHandler.post(new DataCallback(renewed, callback, 3));
                return;
            }
            default:
                callback.invoke(req);
                return;
        }
    }

    /**
     * The only way to get kinds 0 and 1; any other value behaves like kind 2.
     */
    public ApiRequestTask(JSONObject request, Callback callback, int kind) {
        this.kind = kind;
        this.request = request;
        this.callback = callback;
    }
}

/*
 * Runnable with two modes chosen by constructor argument order. Mode 0 (json first) sends the JSON
 * to the license server path /v1/lan/vouch and posts a mode 1 VouchRequest carrying the response,
 * or an error object, to App.mainHandler. Mode 1 clears LicenseManager.licenseChecked and passes
 * the JSON to the callback.
 */
package unnamed;

import io.dalvitor.App;

import java.util.List;

import org.json.JSONObject;

public final class VouchRequest implements Runnable {
    public final int mode;
    public final NativeJsonWriter callback;
    public final JSONObject json;

    public VouchRequest(NativeJsonWriter callback, JSONObject json) {
        this.mode = 1;
        this.callback = callback;
        this.json = json;
    }

    public VouchRequest(JSONObject json, NativeJsonWriter callback) {
        this.mode = 0;
        this.json = json;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            int mode = this.mode;
            JSONObject json = this.json;
            NativeJsonWriter callback = this.callback;
            switch (mode) {
                case 0: {
                    Object response;
                    List servers = LicenseManager.licenseServers;
                    try {
                        json.getClass();
                        response = LicenseManager.requestLicense("/v1/lan/vouch", json);
                    } catch (Throwable e) {
                        response = new Failure(e);
                    }
                    // A failed request becomes an object with a localized "error" entry, so the
                    // callback always receives a JSONObject.
                    JSONObject result = (JSONObject) (Results.exceptionOrNull(response) != null
                            ? new JSONObject().put("error", Localizer.format("无法连接激活服务器", new Object[0]))
                            : response);
                    // Deliver the result on the main thread
                    App.mainHandler.post(new VouchRequest(callback, result));
                    return;
                }
                default: {
                    LicenseManager.licenseChecked = false;
                    json.getClass();
                    callback.transform(json);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any exception from either mode is rethrown as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}

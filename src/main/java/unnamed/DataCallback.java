/*
 * Runs one of six result handlers, chosen by kind, each treating data as the outcome of a request
 * and reporting to callback. Kinds 1 and 2 only wrap data in Results. Kinds 0 and 3 and the
 * default first ask Results.exceptionOrNull whether data holds a failure, while kind 4 treats a
 * Failure instance as no response. Kinds 3 and 4 clear a LicenseManager in-flight flag before
 * anything else, and kind 4 and the default store a returned devices object through
 * saveProDevices.
 */
package unnamed;

import org.json.JSONObject;

/** Runnable that delivers a request result to a callback; {@code kind} selects the handling. */
public final class DataCallback implements Runnable {

  public final int kind;
  public final Callback callback;
  public final Object data;

  public DataCallback(Callback callback, Object data, int kind) {
    this.kind = kind;
    this.callback = callback;
    this.data = data;
  }

  /**
   * Differs from the other constructor only in parameter order; both set all three fields.
   */
  public DataCallback(Object data, Callback callback, int kind) {
    this.kind = kind;
    this.data = data;
    this.callback = callback;
  }

  @Override
  public void run() {
    switch (kind) {
      case 1:
        {
          callback.invoke(new Results(data));
          return;
        }
      case 0:
        {
          Object data2 = this.data;
          // A null here means success, so only a non-null throwable takes the failure path.
          Throwable requestThrowable = Results.exceptionOrNull(data2);
          Callback callback3 = this.callback;
          if (requestThrowable != null) {
            // A failed request reaches the callback as an Failure; the payload is passed on
            // only once LicenseManager is ready.
            CommonUtils.deliverResult(new Failure(requestThrowable), callback3);
            return;
          }
          // On success, data must be a ProfileSnapshot or the cast throws; it goes, with the
          // callback, into a kind 4 MultiTask that is passed to LicenseManager.whenReady.
          LicenseManager.whenReady(new MultiTask((ProfileSnapshot) data2, callback3, 4));
          return;
        }
      case 2:
        {
          callback.invoke(new Results(data));
          return;
        }
      case 3:
        {
          // Cleared before the result is checked, so the flag resets on both success and failure.
          LicenseManager.requesting = false;
          String result;
          Object data4 = this.data;
          Throwable requestThrowable2 = Results.exceptionOrNull(data4);
          if (requestThrowable2 == null) {
            JSONObject json = (JSONObject) data4;
            result = LicenseManager.applyResponse(json);
          } else {
            result =
                Localizer.format(
                    "\u65e0\u6cd5\u8fde\u63a5\u6fc0\u6d3b\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
                    new Object[0]);
          }
          // Kinds 3 and 4 allow a null callback; the other kinds call it without a check.
          if (callback != null) {
            callback.invoke(result);
          }
          return;
        }
      case 4:
        {
          LicenseManager.checkInFlight = false;
          Object data5 = this.data;
          // An Failure counts as no response, which marks the device list stale.
          Object arg3 = data5 instanceof Failure ? null : data5;
          JSONObject json2 = (JSONObject) arg3;
          // A missing response and a response without a devices object both leave devices null.
          JSONObject devices = json2 != null ? json2.optJSONObject("devices") : null;
          if (devices != null) {
            LicenseManager.saveProDevices(devices);
          } else {
            LicenseManager.proDevicesStale = true;
            Task2 proChangeListener = LicenseManager.proChangeListener;
            if (proChangeListener != null) {
              proChangeListener.invoke();
            }
          }
          if (callback != null) {
            // Reports true only when a devices object was found and saved.
            callback.invoke(Boolean.valueOf(devices != null));
          }
          return;
        }
      default:
        {
          Object data6 = this.data;
          Throwable requestThrowable3 = Results.exceptionOrNull(data6);
          Callback callback6 = this.callback;
          if (requestThrowable3 == null) {
            JSONObject json3 = (JSONObject) data6;
            JSONObject devices2 = json3.optJSONObject("devices");
            if (devices2 != null) {
              LicenseManager.saveProDevices(devices2);
              // On success the callback gets null; every other outcome of this kind passes a
              // message string.
              callback6.invoke(null);
            } else {
              String err = json3.optString("error");
              // An empty error string counts as no error, so the fixed Localizer.format message is
              // used; a non-empty one goes through Localizer.translate.
              if (!(err.length() != 0)) {
                err = null;
              }
              callback6.invoke(
                  err != null
                      ? Localizer.translate(err)
                      : Localizer.format(
                          "\u6fc0\u6d3b\u670d\u52a1\u5668\u54cd\u5e94\u5f02\u5e38", new Object[0]));
            }
          } else {
            String msg =
                Localizer.format(
                    "\u65e0\u6cd5\u8fde\u63a5\u6fc0\u6d3b\u670d\u52a1\u5668\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc",
                    new Object[0]);
            callback6.invoke(msg);
          }
          return;
        }
    }
  }
}

/*
 * Runs one of four deferred UI or background jobs, chosen by kind, when invoke() is called:
 * sending a code request, releasing a codec, opening the logo-library input dialog, or toggling a
 * setting and refreshing the screen. Both constructors store their arguments in the same three
 * untyped fields, which invoke() casts back according to kind. Any throwable escapes invoke()
 * unchanged through sneakyThrow.
 */
package unnamed;

import io.dalvitor.App;
import io.dalvitor.TvActivity;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class ActionTask implements Task2 {
  // Which of the four tasks call() performs; set by the constructor used.
  public final int kind;

  /**
   * Holds the callback, latch or activity that the chosen case casts back.
   */
  public final Object payload;

  public final boolean flag;

  public final Object extra;

  @SuppressWarnings("unchecked")
  public ActionTask(TvActivity baseRef, boolean isBase, String colorHex) {
    this.kind = 2;
    this.payload = baseRef;
    this.flag = isBase;
    this.extra = colorHex;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object invoke() {
    try {
      switch (kind) {
      case 0: {
        String code = (String) extra;
        BinaryFunction onResult = (BinaryFunction) payload;
        // The request carries the code and the flag as "replace". It goes to App.executor, so
        // invoke() returns before any response arrives.
        JSONObject request = LicenseManager.requestBody().put("code", code).put("replace", flag);
        App.executor.execute(new DispatchTask8(request, code, onResult, 13));
        return Unit.INSTANCE;
      }
      case 1: {
        CountDownLatch latch = (CountDownLatch) payload;
        CodecRelease release = (CodecRelease) extra;
        boolean isBase = flag;
        try {
          CodecPool.releaseCodec(release.codec,
              release.name, true, isBase, false, 16);
        } finally {
          // The countdown is in finally, so a thread waiting on the latch is released even when
          // releasing the codec throws.
          latch.countDown();
        }
        return Unit.INSTANCE;
      }
      case 2: {
        TvActivity baseRef = (TvActivity) payload;
        String colorHex = (String) extra;
        boolean isBase = flag;
        TvActivity.showInputDialog(baseRef,
            Strings.format("台标库", new Object[] {}),
            isBase ? "" : colorHex, "https://…/{name}.png",
            new ActivityCallback2(baseRef, 10), 20);
        return Unit.INSTANCE;
      }
      default: {
        Callback callback = (Callback) extra;
        TvActivity baseRef = (TvActivity) payload;
        boolean isBase = flag;
        // The callback gets the opposite of flag, and the screen is refreshed only after the
        // callback returns.
        callback.invoke(!isBase);
        baseRef.saveFocusAndRefresh();
        return Unit.INSTANCE;
      }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  public ActionTask(Object extra, boolean flag, Object payload, int kind) {
    this.kind = kind;
    this.extra = extra;
    this.flag = flag;
    this.payload = payload;
  }

  // Rethrows any throwable, including checked ones such as JSONException, unchanged.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

/*
 * A singleton that wraps a new Handler, built on the given looper and callback, in a
 * HandlerMessenger.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory
{
 public static final HandlerFactory INSTANCE = new HandlerFactory();

 public final HandlerMessenger createHandler(final Looper looper, final Handler.Callback callback) {
  return new HandlerMessenger(new Handler(looper, callback));
 }
}

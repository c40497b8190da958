package unnamed;

import android.os.Handler;

/**
 * A HandlerMessenger under the short names its callers use: a is the handler, b() takes a pooled
 * message, a(what, obj) obtains one, send(what) sends an empty one and c(runnable) posts.
 */
public final class HandlerWrapper extends HandlerMessenger {
    public final Handler a;

    public HandlerWrapper(Handler handler) {
        super(handler);
        this.a = handler;
    }

    public static HandlerMessage b() {
        return new HandlerMessage();
    }

    public final HandlerMessage a(int what, Object obj) {
        HandlerMessage message = new HandlerMessage();
        message.a = handler.obtainMessage(what, obj);
        return message;
    }

    public final void send(int what) {
        sendEmptyMessage(what);
    }

    public final void c(Runnable runnable) {
        post(runnable);
    }
}

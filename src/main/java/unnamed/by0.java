package unnamed;

import android.os.Handler;

/**
 * A HandlerMessenger under the short names its callers use: a is the handler, b() takes a pooled
 * message, a(what, obj) obtains one, send(what) sends an empty one and c(runnable) posts.
 */
public final class by0 extends HandlerMessenger {
    public final Handler a;

    public by0(Handler handler) {
        super(handler);
        this.a = handler;
    }

    public static ay b() {
        return new ay();
    }

    public final ay a(int what, Object obj) {
        ay message = new ay();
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

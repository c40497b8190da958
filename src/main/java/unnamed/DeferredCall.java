package unnamed;

import android.graphics.Bitmap;

/**
 * Kind 19: the playing session's copy of its current frame for the callback's channel. A usable
 * frame becomes the channel's preview picture; the controller's status tells how the copy went,
 * and the callback then runs its next step.
 */
public final class DeferredCall implements Callback {
    public final PlaybackController controller;
    public final ChannelCallback callback;
    public final int kind;

    public DeferredCall(PlaybackController controller, ChannelCallback callback, int kind) {
        this.controller = controller;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap == null) {
            this.controller.setStatus("\u5931\u8d25");
        } else if (PreviewManager.isBlank(bitmap)) {
            bitmap.recycle();
            this.controller.setStatus("\u9ed1\u5c4f");
        } else {
            PreviewManager.putBitmap((Channel2) this.callback.first, bitmap);
            this.controller.setStatus("\u5b8c\u6210");
        }
        this.callback.onResult(null);
        return Unit.INSTANCE;
    }
}

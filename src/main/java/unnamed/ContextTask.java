package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Work done for a waiting thread on the background executor, chosen by kind: kind 1 fetches the
 * audio manager once into MediaUtil.audioManager, then opens the latch.
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final Latch latch;
    public final int kind;

    public ContextTask(Context context, Latch latch, int kind) {
        this.context = context;
        this.latch = latch;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MediaUtil.audioManager = (AudioManager) this.context.getSystemService("audio");
        this.latch.open();
    }
}

/*
 * Runnable that runs a load through StringUtils3.load using the channel's url, type and extra
 * fields, then hands the outcome back to the owning VideoDecoder. Success or failure, the result
 * is posted to the owner's handler as a LoadResultTask together with the items, name, handler and
 * token.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public final class BackgroundLoader implements Runnable {
    public final VideoDecoder owner;
    public final ArrayList items;
    public final String name;
    public final Channel2 context;
    public final CancellableRequest handler;
    public final boolean flag;
    /**
     * Passed through unchanged to LoadResultTask along with the result.
     */
    public final long token;

    public BackgroundLoader(VideoDecoder owner, ArrayList items, String name, Channel2 context, CancellableRequest handler, boolean flag, long token) {
        this.owner = owner;
        this.items = items;
        this.name = name;
        this.context = context;
        this.handler = handler;
        this.flag = flag;
        this.token = token;
    }

    @Override
    public final void run() {
        Serializable serializable;
        ArrayList items = this.items;
        String str = this.name;
        Channel2 ctx = this.context;
        CancellableRequest h = this.handler;
        boolean f = this.flag;
        try {
            serializable = StringUtils3.load(items, str, ctx.url, ctx.type, ctx.extra, h, f);
        } catch (Throwable t) {
            serializable = new Failure(t);
        }
        VideoDecoder videoDecoder = this.owner;
        // Posting through the owner's handler moves the result off the thread that ran the load.
        videoDecoder.handler.post(new LoadResultTask(videoDecoder, h, serializable, items, str, this.token));
    }
}

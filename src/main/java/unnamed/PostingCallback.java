/*
 * Two-argument callback that receives two Booleans and posts a LanguagePackTask to the host's main
 * handler. The task carries them along with the state captured here, so the work runs on that
 * handler's thread, not the caller's.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PostingCallback implements BinaryFunction
{
    public final AsrController host;
    public final ResultHolder callbackTarget;
    public final AtomicBoolean cancelled;
    public final boolean flag;
    public final String tag;
    public final LanguagePackCallback listener;

    public PostingCallback(AsrController asrController, ResultHolder resultHolder, AtomicBoolean atomicBoolean, boolean flag, String tag, LanguagePackCallback listener) {
        host = asrController;
        callbackTarget = resultHolder;
        cancelled = atomicBoolean;
        this.flag = flag;
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Both arguments are unboxed, so a null argument throws.
        boolean flag1 = ((Boolean) first);
        boolean flag2 = ((Boolean) second);
        // Returns right after posting; the task runs later on mainHandler.
        host.mainHandler.post(new LanguagePackTask(host, callbackTarget, cancelled, flag, tag, flag1, flag2, listener));
        return Unit.INSTANCE;
    }
}

/*
 * Holds the components a player setup starts from: a data cache supplier, three track suppliers, a
 * scheduler, a looper, seek parameters, a handler factory, a retry policy and a timeout. The
 * constructor builds all of them. Afterwards only the three track suppliers and released can be
 * reassigned.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

public final class PlayerHolder {
    public final Context context;
    public final ProviderSupplier dataCache;
    public ValueSupplier primaryTrack;
    public ValueSupplier secondaryTrack;
    public ValueSupplier fallbackTrack;
    public final int timeoutMs;
    public final ServiceFactory mainScheduler;
    public final Looper looper;
    public final SeekParameters renderer;
    public final HandlerFactory clock;
    public final RetryPolicy retryPolicy;
    public boolean released;

    public PlayerHolder(Context context, RendererFactory rendererFactory) {
        ProviderSupplier dataCache = new ProviderSupplier(4, rendererFactory);
        ServiceFactory primaryTrack = new ServiceFactory(context, 1);
        ServiceFactory secondaryTrack = new ServiceFactory(context, 2);
        PolicyFactory fallbackTrack = new PolicyFactory(1);
        ServiceFactory mainScheduler = new ServiceFactory(context, 3);
        // Throws NullPointerException for a null context before any field is assigned.
        context.getClass();
        this.context = context;
        this.dataCache = dataCache;
        this.primaryTrack = primaryTrack;
        this.secondaryTrack = secondaryTrack;
        this.fallbackTrack = fallbackTrack;
        this.mainScheduler = mainScheduler;
        String tag = LogTags.TAG;
        // Use the calling thread's looper, or the main looper if it has none.
        Looper current = Looper.myLooper();
        this.looper = current == null ? Looper.getMainLooper() : current;
        Defaults defaults = Defaults.DEFAULT;
        this.renderer = SeekParameters.DEFAULT;
        this.clock = HandlerFactory.INSTANCE;
        // Both retry delays pass through LogTags.scaleTime, starting from 20 and 500.
        long first = LogTags.scaleTime(20L);
        long second = LogTags.scaleTime(500L);
        this.retryPolicy = new RetryPolicy(first, second);
        this.timeoutMs = Constants.DEFAULT_VALUE;
        Unit unit = Unit.INSTANCE;
    }
}

package unnamed;

import android.os.Handler;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Owns the handler that its scheduled tasks run on, and the tasks scheduled and not yet run:
 * each task removes itself from pending when it runs.
 */
public final class HandlerHost {
    public Handler handler;
    public final Set pending = new LinkedHashSet();
}

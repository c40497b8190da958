/*
 * Holds a tag and, from API 31 on, a holder whose value starts as
 * LogSessionId.LOG_SESSION_ID_NONE; below API 31 the holder is null. PRELOAD_SESSION is a shared
 * instance tagged "preload".
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

public final class PlaybackSessionId
{
    public static final PlaybackSessionId PRELOAD_SESSION;
    public final String tag;
    public final ValueHolder sessionIdHolder;
    
    static {
        new PlaybackSessionId("");
        PRELOAD_SESSION = new PlaybackSessionId("preload");
    }
    
    public PlaybackSessionId(final String tag) {
        this.tag = tag;
        ValueHolder holder;
        // LogSessionId exists only from API 31, so older devices get no holder.
        if (Build.VERSION.SDK_INT >= 31) {
            holder = new ValueHolder();
            holder.value = LogSessionId.LOG_SESSION_ID_NONE;
        }
        else {
            holder = null;
        }
        this.sessionIdHolder = holder;
    }
    
    public final synchronized LogSessionId getSessionId() {
        final ValueHolder holder = this.sessionIdHolder;
        return (LogSessionId) holder.value;
    }
}

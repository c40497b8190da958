package unnamed;

import android.content.Context;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackSession;
import android.os.SystemClock;

import java.io.IOException;

/**
 * A player's session with the system's media metrics service. It is registered with the player's
 * analytics listeners and reports each failed load to the service as a playback error.
 */
public final class PlaybackSessionHolder implements StreamListener {
    public final PlaybackSession session;
    public final long createdAt;
    public String activeSessionId;

    public PlaybackSessionHolder(Context context, PlaybackSession session) {
        this.session = session;
        this.createdAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onFailure(EventTime transaction, LoadEventInfo counter, MediaLoadData mediaLoadData, IOException error, boolean canceled) {
        // A load the player canceled itself is not reported.
        if (!canceled) {
            this.session.reportPlaybackErrorEvent(new PlaybackErrorEvent.Builder()
                    .setException(error)
                    .setErrorCode(PlaybackErrorEvent.ERROR_IO_OTHER)
                    .setTimeSinceCreatedMillis(SystemClock.elapsedRealtime() - this.createdAt)
                    .build());
        }
    }

    /**
     * Told once per session when it becomes the current one and its positions start to count.
     */
    public void notifyPositionUpdated(EventTime eventTime, String sessionId) {
        this.activeSessionId = sessionId;
    }
}

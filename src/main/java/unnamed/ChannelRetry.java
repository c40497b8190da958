/*
 * Delayed step of a channel search on the activity's handler: it either retries later or shows the
 * found channels.
 */
package unnamed;

import io.dalvitor.TvActivity;

import java.util.ArrayList;
import java.util.List;

public final class ChannelRetry implements Runnable {
  public final long timestamp;

  public final TvActivity activity;

  public final List channels;

  public final SharedResource result;

  public final int attempt;

  public final String name;

  public final String token;

  @SuppressWarnings("unchecked")
  public ChannelRetry(long timestamp, TvActivity activity,
      List channels, SharedResource result, int attempt,
      String name, String token) {
    this.timestamp = timestamp;
    this.activity = activity;
    this.channels = channels;
    this.result = result;
    this.attempt = attempt;
    this.name = name;
    this.token = token;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void run() {
    // Works only if the activity's tick and channel list object are unchanged since scheduling;
    // otherwise the search is stale and nothing happens.
    if (timestamp == activity.lastTickMillis2
        && activity.channelList == channels) {
      if (!AppState.isUpToDate((List) result.thread)) {
        // Reschedules 120 ms later while attempt is below 5. After that the retry chain ends
        // silently.
        if (attempt < 5)
          activity.handler.postDelayed(
              new ActionRunnable2(timestamp, activity, token, attempt, 4),
              120L);
      } else {
        ArrayList body = new ArrayList<>(((int[]) result.lock).length);
        // Turns each packed id into a channel and skips ids that no longer resolve, so the list
        // can be shorter than the id array.
        for (int packedId : (int[]) result.lock) {
          Channel2 channel = AppState.findChannelByPackedId(packedId);
          if (channel != null) {
            body.add(channel);
          }
        }
        activity.showSearchResults(name, body,
            result.refCount);
      }
    }
  }
}

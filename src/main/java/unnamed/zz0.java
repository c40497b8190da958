/*
 * A callback for load events on a StreamTrackSelection that carry an lh value and a flag. It
 * reports cancellation, completion, failure, and state changes with an int.
 */
package unnamed;

public interface zz0
{
 void onCancelled(final StreamTrackSelection mediaContext, final lh dataSpec, final boolean b);
 void onCompleted(final StreamTrackSelection mediaContext, final lh dataSpec, final boolean b);
 void onFailed(final StreamTrackSelection mediaContext, final lh dataSpec, final boolean b);
 void onStateChanged(final StreamTrackSelection mediaContext, final lh dataSpec, final boolean b, final int n);
}

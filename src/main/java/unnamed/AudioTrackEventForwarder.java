/*
 * Relays AudioTrack stream events to the listeners of the PlayerPool held in the data source's
 * tertiary field, sending each event with key -1.
 */
package unnamed;

import android.media.AudioTrack;

/** Forwards audio track stream events to the listeners of the owning player. */
public final class AudioTrackEventForwarder extends AudioTrack.StreamEventCallback {

  public final MediaSupport dataSource;

  public AudioTrackEventForwarder(MediaSupport dataSource) {
    this.dataSource = dataSource;
  }

  @Override
  public void onDataRequest(AudioTrack track, int size) {
    // The cast throws ClassCastException if tertiary holds anything other than a PlayerPool.
    PlayerPool playerPool = (PlayerPool) dataSource.tertiary;
    // Data requests and tear-down both send a kind 6 BundleConverter; only the end of presentation
    // sends kind 7.
    playerPool.listeners.sendEvent(-1, new BundleConverter(6));
  }

  @Override
  public void onTearDown(AudioTrack track) {
    PlayerPool playerPool = (PlayerPool) dataSource.tertiary;
    playerPool.listeners.sendEvent(-1, new BundleConverter(6));
  }

  @Override
  public void onPresentationEnded(AudioTrack track) {
    PlayerPool playerPool = (PlayerPool) dataSource.tertiary;
    playerPool.listeners.sendEvent(-1, new BundleConverter(7));
  }
}

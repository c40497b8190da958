/*
 * Listener that, when the first frame is rendered, calls checkTimeout on four components of its
 * ComponentHub in a fixed order.
 */
package unnamed;

public final class MediaCleanupListener implements ExoPlayerListener {
    public final ComponentHub owner;

    public MediaCleanupListener(ComponentHub componentHub) {
        this.owner = componentHub;
    }

    @Override
    public final void onRenderedFirstFrame() {
        // The calls run in sequence on the same thread, so an exception from one skips the rest.
        ComponentHub componentHub = this.owner;
        componentHub.keyHolder.checkTimeout();
        componentHub.lifecycle.checkTimeout();
        componentHub.captionReader.checkTimeout();
        componentHub.jobs.checkTimeout();
    }
}

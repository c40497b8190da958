/*
 * Runs a deferred action on a MediaCardView, chosen by kind. Kind 0 switches a visible card that
 * has an item but no cover to its fallback icon. Any other kind loads the subtitle.
 */
package unnamed;

public final class MediaCardRunnable implements Runnable {

    public final int kind;
    public final MediaCardView target;

    public MediaCardRunnable(MediaCardView mediaCardView, int kind) {
        this.kind = kind;
        this.target = mediaCardView;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MediaCardView mediaCardView = this.target;
        switch (kind) {
            case 0:
                if (mediaCardView.getVisibility() == 0 && mediaCardView.item != null && mediaCardView.cover == null) {
                    mediaCardView.fallbackIcon = true;
                    mediaCardView.applyCover();
                    mediaCardView.requestLayout();
                }
                return;
            default:
                // The flag is cleared before the visibility check, so a hidden card or one with no
                // item also drops its pending state.
                mediaCardView.subtitlePending = false;
                if (mediaCardView.getVisibility() == 0 && mediaCardView.item != null) {
                    mediaCardView.loadSubtitle();
                    mediaCardView.requestLayout();
                }
                return;
        }
    }
}

/*
 * Applies the result of an image load to a media card, but only if the card is still visible and
 * still shows the same item and image URL, so results for a card that has moved to other content
 * are dropped. A bitmap becomes the cover. If the cache asks for revalidation, a follow-up request
 * is started through ViewUpdateCallback. A null result shows the fallback icon only when no cover
 * is shown yet.
 */
package unnamed;

public final class ResultUpdater implements Callback {
    public final MediaCardView view;
    public final Channel2 key;
    public final String query;
    public final int page;

    public ResultUpdater(MediaCardView mediaCardView, Channel2 channel2, String str, int i) {
        this.view = mediaCardView;
        this.key = channel2;
        this.query = str;
        this.page = i;
    }

    @Override
    public final Object invoke(Object obj) {
        ThemedBitmap themedBitmap = (ThemedBitmap) obj;
        Unit unit = Unit.INSTANCE;
        MediaCardView mediaCardView = this.view;
        // 0 is View.VISIBLE, so a hidden or gone card ignores the result.
        if (mediaCardView.getVisibility() == 0) {
            Channel2 channel2 = mediaCardView.item;
            Channel2 channel22 = this.key;
            if (StringUtils3.areEqual(channel2, channel22)) {
                String str = this.query;
                if (StringUtils3.areEqual(mediaCardView.imageUrl, str)) {
                    // The finished request is cleared and the pending placeholder task is
                    // cancelled before the cover changes, so the placeholder cannot overwrite it.
                    mediaCardView.loadRequest = null;
                    mediaCardView.removeCallbacks(mediaCardView.placeholderTask);
                    if (themedBitmap != null) {
                        mediaCardView.cover = themedBitmap;
                        mediaCardView.fallbackIcon = false;
                        mediaCardView.applyCover();
                        mediaCardView.requestLayout();
                        int i = this.page;
                        if (!ImageCache.needsRevalidate(str, i)) {
                            return unit;
                        }
                        // The URL and size are recorded with the new request, so its callback can
                        // match against them.
                        mediaCardView.pendingUrl = str;
                        mediaCardView.loadSize = i;
                        mediaCardView.loadRequest = ImageCache.requestImage(str, i, (Task2) null, new ViewUpdateCallback(mediaCardView, channel22, str, 1));
                    } else if (mediaCardView.cover == null) {
                        mediaCardView.fallbackIcon = true;
                        mediaCardView.applyCover();
                        mediaCardView.requestLayout();
                    }
                }
            }
        }
        return unit;
    }
}

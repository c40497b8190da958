package unnamed;

/**
 * Told when a media period has been prepared, and (as an ItemCallback) when it asks to continue
 * loading.
 */
public interface MediaPeriodCallback extends ItemCallback {
    void onPrepared(MediaPeriod mediaPeriod);
}

package unnamed;

import android.widget.FrameLayout;

/**
 * Only attachTo, release, getController, stop, setMuted, setListener and start must be
 * implemented; every other method has a default.
 */
public interface PlaybackCallback {
    default boolean isEnabled() { return false; }

    default void addPlaceholder(ConsumerTask receiver) {
        receiver.accept(new VideoTracks());
    }

    default void addFallback(ConsumerTask receiver) {
        receiver.accept(new LyricLines());
    }

    default void onEnabledChanged(boolean enabled) {}

    void attachTo(FrameLayout layout);

    default void addDefaultBanner(ConsumerTask receiver) {
        receiver.accept(new LyricLines(-1, EmptyList.INSTANCE));
    }

    void release();

    StreamInfo getController();

    /**
     * By default, reloading only stops playback and does not call start.
     */
    default void reload() {
        stop();
    }

    /**
     * The default ignores i and reports null to the callback.
     */
    default void notifyResult(int i, Callback callback) {
        callback.invoke(null);
    }

    default void onErrorMessage(String message) {}

    default void onAttach(ConsumerTask consumer) {}

    void stop();

    default String getSubtitle() { return null; }

    default void onPause() {}

    void setMuted(boolean z);

    default void setVolume(int i) {}

    void setListener(Callback playerListener2);

    /**
     * Recovery is allowed by default, while isEnabled defaults to false.
     */
    default boolean canRecover() { return true; }

    void start();

    default void setSpeed2(int i) {}

    default int getMode2() { return -1; }

    default void onVisibilityChanged(boolean visible) {}

    default void setPlaying(boolean playing) {}

    default Double getProgress() { return null; }

    default boolean isRepeating() { return false; }

    default int getRetryCount() { return 0; }

    /** Whether the audio goes out undecoded (passthrough), so no samples reach an audio tap. */
    default boolean isAudioPassthrough() { return false; }

    /** The receiver of the decoded audio (speech captions); null detaches it. A player that hands no audio out keeps none. */
    default void setAudioTap(Callback tap) {}
}

package unnamed;

/** Picks the remembered audio source for a channel's audio-video mix: MediaUtil.selectAvMix. */
public final class MixPicker {

    /**
     * The channel and its delay, or null. When a needed source is not loaded yet and both
     * callbacks are given, onSourceWait gets a listener for the channel lists and onDone runs
     * once they arrive.
     */
    public final ObjectPair pick(Channel2 channel, Callback onSourceWait, Task2 onDone) {
        return MediaUtil.selectAvMix(channel, onSourceWait, onDone);
    }
}

package unnamed;

import android.media.AudioAttributes;

/**
 * The audio attributes playback uses, holding the platform attributes that audio focus requests
 * and the spatializer are given.
 */
public final class AudioAttributesWrapper {
    public final AudioAttributes audioAttributes;

    public AudioAttributesWrapper(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public final AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof AudioAttributesWrapper && audioAttributes.equals(((AudioAttributesWrapper) other).audioAttributes);
    }

    @Override
    public final int hashCode() {
        return audioAttributes.hashCode();
    }
}

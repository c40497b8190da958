/*
 * Bundles the settings for an Android audio focus request with the AudioFocusRequest built from
 * them at construction. It compares by those settings, so two holders built with equal inputs are
 * equal and hash alike.
 */
package unnamed;

import android.media.AudioFocusRequest;
import android.os.Handler;

import java.util.Objects;

public final class AudioFocusHolder {
    public final int focusGain;
    public final Handler handler;
    public final AudioAttributesWrapper attributes;
    public final boolean willPauseWhenDucked;
    public final FocusListener listener;
    public final AudioFocusRequest request;

    @Override
    public final boolean equals(Object anObject) {
        // The listener is compared by identity, the handler with equals and the attributes with
        // null-tolerant Objects.equals; the built request is never compared.
        if (this != anObject) {
            if (!(anObject instanceof AudioFocusHolder)) {
                return false;
            }
            AudioFocusHolder other = (AudioFocusHolder) anObject;
            if (this.focusGain != other.focusGain || this.willPauseWhenDucked != other.willPauseWhenDucked) {
                return false;
            }
            if (this.listener != other.listener || !this.handler.equals(other.handler) || !Objects.equals(this.attributes, other.attributes)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        FocusListener focusListener = this.listener;
        Handler focusHandler = this.handler;
        AudioAttributesWrapper focusAttributes = this.attributes;
        Boolean pauseWhenDucked = this.willPauseWhenDucked;
        // Hashes the same five fields that equals compares, keeping the two consistent.
        return Objects.hash(Integer.valueOf(this.focusGain), focusListener, focusHandler, focusAttributes, pauseWhenDucked);
    }

    public AudioFocusHolder(int focusGain, FocusListener listener, Handler handler, AudioAttributesWrapper attributes, boolean willPauseWhenDucked) {
        this.focusGain = focusGain;
        this.handler = handler;
        this.attributes = attributes;
        this.willPauseWhenDucked = willPauseWhenDucked;
        this.listener = listener;
        // The request is built eagerly, so attributes must be non-null here. The builder also
        // rejects a null listener or handler.
        this.request = new AudioFocusRequest.Builder(focusGain).setAudioAttributes(attributes.getAudioAttributes()).setWillPauseWhenDucked(willPauseWhenDucked).setOnAudioFocusChangeListener(listener, handler).build();
    }
}

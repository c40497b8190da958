/*
 * Acts as a pass-through node. onResult installs its two targets, and each forwarding method reads
 * its target into a local and does nothing while that target is null.
 */
package unnamed;

import android.media.MediaFormat;

// Relays frame metadata to the listener and enable/disable to the linked sink; both are set by message type.
public final class ForwardingSink implements FrameMetadataListener, ResultCallback2 {
    /**
     * Holds another ForwardingSink, so enable and disable pass down a chain of sinks until they
     * reach one whose controller is null.
     */
    public ForwardingSink controller;

    public FrameMetadataListener listener;

    @Override
    public final void onFrameMetadata(long presentTimeUs, long releaseTimeNs, Format format, MediaFormat outputFormat) {
        FrameMetadataListener cb = this.listener;
        if (cb != null)
            cb.onFrameMetadata(presentTimeUs, releaseTimeNs, format, outputFormat);
    }

    @Override
    public final void onResult(int type, Object value) {
        // Type 7 sets the listener and type 8 sets the controller. Both casts throw
        // ClassCastException for a value of the wrong type. Type 10000 accepts only null, and any
        // other type is ignored.
        switch (type) {
            case 7 -> listener = (FrameMetadataListener) value;
            case 8 -> controller = (ForwardingSink) value;
            case 10000 -> {
                if (value != null)
                    throw new ClassCastException();
            }
        }
    }

    public final void enable() {
        ForwardingSink c = controller;
        if (c != null)
            c.enable();
    }

    public final void disable() {
        ForwardingSink c = controller;
        if (c != null)
            c.disable();
    }
}

/*
 * Wraps a readable source so reads respect a clip window: nothing is read while the window is
 * invalid, samples at or past its end become an end-of-stream result, and encoder delay and
 * padding in a read Format are dropped where the clip cuts them off. reachedEnd latches once the
 * end is reached, so later reads keep returning the end buffer without touching the wrapped
 * stream.
 */
package unnamed;

public final class ClippingSampleStream implements ReadableSource {
    public final ClipWindow clipping;
    public boolean reachedEnd;
    public final ReadableSource stream;

    public ClippingSampleStream(ClipWindow clipping, ReadableSource stream) {
        this.clipping = clipping;
        this.stream = stream;
    }

    @Override // unnamed.ReadableSource
    public final boolean isEnded() {
        return !this.clipping.isInvalid() && this.stream.isEnded();
    }

    @Override // unnamed.ReadableSource
    public final void reset() {
        this.stream.reset();
    }

    @Override // unnamed.ReadableSource
    public final int skipTo(long positionUs) {
        if (this.clipping.isInvalid()) {
            return -3;
        }
        return this.stream.skipTo(positionUs);
    }

    @Override // unnamed.ReadableSource
    public final int readData(ActivityHost formatHolder, DecoderInputBuffer2 buffer, int readFlags) {
        ClipWindow clipping = this.clipping;
        if (clipping.isInvalid()) {
            return -3;
        }
        if (this.reachedEnd) {
            buffer.flags = 4;
            return -4;
        }
        long previousReadPositionUs = clipping.peekTimeUs();
        int result = this.stream.readData(formatHolder, buffer, readFlags);
        // On -5 the holder carries a Format. Delay is zeroed when the clip starts after 0, and
        // padding is zeroed when it has an end, e.g. startUs 2000000 with endUs Long.MIN_VALUE
        // keeps only the padding. The values go into the builder's width and height fields.
        if (result == -5) {
            Format value = (Format) formatHolder.value;
            value.getClass();
            int encoderDelay = value.encoderDelay;
            int encoderPadding = value.encoderPadding;
            if (encoderDelay == 0 && encoderPadding == 0) {
                return -5;
            }
            if (clipping.startUs != 0) {
                encoderDelay = 0;
            }
            if (clipping.endUs != Long.MIN_VALUE) {
                encoderPadding = 0;
            }
            TrackFormat builder = value.toBuilder();
            builder.width = encoderDelay;
            builder.height = encoderPadding;
            formatHolder.value = new Format(builder);
            return -5;
        }
        long endUs = clipping.endUs;
        if (endUs != Long.MIN_VALUE) {
            // Example: endUs 5000000 and a buffer at 5000000 turn into an empty buffer with flag
            // 4.
            if (result == -4 && buffer.timeUs >= endUs) {
                buffer.reset();
                buffer.flags = 4;
                this.reachedEnd = true;
                return -4;
            }
            // Also ends when nothing was read and the window peeked Long.MIN_VALUE before the
            // read, unless the buffer is decode-only.
            if (result == -3 && previousReadPositionUs == Long.MIN_VALUE && !buffer.decodeOnly) {
                buffer.reset();
                buffer.flags = 4;
                this.reachedEnd = true;
                return -4;
            }
        }
        return result;
    }
}

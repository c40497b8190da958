package unnamed;

import java.io.IOException;

/**
 * A value whose kind says what it is. Kind 2 describes a motion photo: startPosition is the
 * photo's presentation time in microseconds (Long.MIN_VALUE + 1 when unset) and target the list
 * of ContainerItems of the file, the image first. Kind 4 is the output of an extractor that reads
 * an embedded file starting at byte startPosition: target is the real output, and seek positions
 * are moved by startPosition. Made from an input (kind 0), it is that input seen from byte
 * startPosition on: positions and the length are counted from there.
 */
public final class Playback implements PlayerCallbacks, ExtractorInput2 {
    public final int kind;
    public final long startPosition;
    public final Object target;

    public Playback(int kind, long startPosition, Object target) {
        this.kind = kind;
        this.startPosition = startPosition;
        this.target = target;
    }

    public Playback(ExtractorInput2 input, long startPosition) {
        this(0, startPosition, input);
        AppHelper.checkArgument(input.getPosition() >= startPosition);
    }

    @Override
    public ResultSink createTrack(int trackId, int trackType) {
        return ((PlayerCallbacks) this.target).createTrack(trackId, trackType);
    }

    @Override
    public void onStop() {
        ((PlayerCallbacks) this.target).onStop();
    }

    @Override
    public void onTimelineChanged(SeekableSource seekable) {
        ((PlayerCallbacks) this.target).onTimelineChanged(new OffsetSeekMap(this, seekable, seekable));
    }

    private ExtractorInput2 input() {
        return (ExtractorInput2) this.target;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return input().read(buffer, offset, length);
    }

    @Override
    public void peekFully(int offset, int length, byte[] buffer) {
        input().peekFully(offset, length, buffer);
    }

    @Override
    public int skip(int length) {
        return input().skip(length);
    }

    @Override
    public boolean peekFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return input().peekFullyOrEnd(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public long getLength() {
        long length = input().getLength();
        return length == -1 ? -1 : length - this.startPosition;
    }

    @Override
    public void resetPeekPosition() {
        input().resetPeekPosition();
    }

    @Override
    public long getPosition() {
        return input().getPosition() - this.startPosition;
    }

    @Override
    public void skipFully(int length) {
        input().skipFully(length);
    }

    @Override
    public int peek(int offset, int length, byte[] buffer) {
        return input().peek(offset, length, buffer);
    }

    @Override
    public boolean skipFullyOrEnd(int length, boolean allowEndOfInput) {
        return input().skipFullyOrEnd(length, allowEndOfInput);
    }

    @Override
    public boolean readFullyOrEnd(byte[] buffer, int offset, int length, boolean allowEndOfInput) {
        return input().readFullyOrEnd(buffer, offset, length, allowEndOfInput);
    }

    @Override
    public long getPeekPosition() {
        return input().getPeekPosition() - this.startPosition;
    }

    @Override
    public void advancePeekPosition(int length) {
        input().advancePeekPosition(length);
    }

    @Override
    public void readFully(byte[] buffer, int offset, int length) {
        input().readFully(buffer, offset, length);
    }
}

/*
 * Presents several SequenceableLoader children as one loader, each child paired in a
 * DelegatingStream with its list of track type numbers. Position queries take the minimum over
 * children that report one, with Long.MIN_VALUE meaning "no position". advanceTo keeps advancing
 * the lagging children until a pass makes no progress. getBufferedPosition stores its last typed
 * result in lastSeekTimeUs so that later calls can fall back on it.
 */
package unnamed;

import java.util.List;

public final class CompositeSequenceableLoader implements SequenceableLoader {
    public final ImmutableArrayList children;
    /**
     * Holds Long.MIN_VALUE + 1 until getBufferedPosition first finds a child typed 1, 2 or 4 that
     * reports a buffered position.
     */
    public long lastSeekTimeUs;

    public CompositeSequenceableLoader(List loaders, List trackTypes) {
        ArrayTypeBuilder builder = ImmutableList.builder();
        // Loaders and type lists are paired by index, so both lists must have the same length.
        AppHelper.requireTrue(loaders.size() == trackTypes.size());
        for (int i = 0; i < loaders.size(); i++) {
            builder.add(new DelegatingStream((SequenceableLoader) loaders.get(i), (List) trackTypes.get(i)));
        }
        this.children = builder.build();
        this.lastSeekTimeUs = -9223372036854775807L;
    }

    @Override
    public final long getPosition() {
        long minPosition = Long.MAX_VALUE;
        for (int i = 0; i < this.children.size(); i++) {
            long position = ((DelegatingStream) this.children.get(i)).delegate.getPosition();
            if (position != Long.MIN_VALUE) {
                minPosition = Math.min(minPosition, position);
            }
        }
        // If every child returns Long.MIN_VALUE, or there are no children, the minimum stays at
        // Long.MAX_VALUE and the composite reports Long.MIN_VALUE as well.
        if (minPosition == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        }
        return minPosition;
    }

    @Override
    public final long getBufferedPosition() {
        long minAudioVideo = Long.MAX_VALUE;
        long minAny = Long.MAX_VALUE;
        for (int i = 0; i < this.children.size(); i++) {
            DelegatingStream delegatingStream = (DelegatingStream) this.children.get(i);
            long bufferedPosition = delegatingStream.delegate.getBufferedPosition();
            ImmutableList list = delegatingStream.filters;
            // Example: children buffered to 5000 with types [1] and 3000 with types [3] give 5000,
            // because typed children take priority; the 3000 only feeds minAny.
            if ((list.contains(1) || list.contains(2) || list.contains(4)) && bufferedPosition != Long.MIN_VALUE) {
                minAudioVideo = Math.min(minAudioVideo, bufferedPosition);
            }
            if (bufferedPosition != Long.MIN_VALUE) {
                minAny = Math.min(minAny, bufferedPosition);
            }
        }
        if (minAudioVideo != Long.MAX_VALUE) {
            this.lastSeekTimeUs = minAudioVideo;
            return minAudioVideo;
        } else if (minAny == Long.MAX_VALUE) {
            return Long.MIN_VALUE;
        } else {
            // When no typed child reports a position, the last typed result is preferred over
            // minAny, and minAny is used only before any typed result has been seen.
            long last = this.lastSeekTimeUs;
            if (last != -9223372036854775807L) {
                return last;
            }
            return minAny;
        }
    }

    @Override
    public final boolean isReady() {
        for (int i = 0; i < this.children.size(); i++) {
            if (((DelegatingStream) this.children.get(i)).delegate.isReady()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean advanceTo(AdvanceTarget target) {
        boolean progressed;
        boolean anyProgress = false;
        while (true) {
            long position = getPosition();
            if (position == Long.MIN_VALUE) {
                break;
            }
            progressed = false;
            for (int i = 0; i < this.children.size(); i++) {
                long childPosition = ((DelegatingStream) this.children.get(i)).delegate.getPosition();
                boolean behind = childPosition != Long.MIN_VALUE && childPosition <= target.positionUs;
                // A child is advanced when it sits at the overall minimum or has not yet passed
                // target.positionUs. The outer loop repeats until a full pass advances nothing.
                if (childPosition == position || behind) {
                    progressed |= ((DelegatingStream) this.children.get(i)).delegate.advanceTo(target);
                }
            }
            anyProgress |= progressed;
            if (!progressed) {
                break;
            }
        }
        return anyProgress;
    }

    @Override
    public final void seekTo(long positionUs) {
        for (int i = 0; i < this.children.size(); i++) {
            ((DelegatingStream) this.children.get(i)).seekTo(positionUs);
        }
    }
}

/*
 * Wraps one SequenceableLoader so readiness, playback position, buffered position, advancing and
 * seeking all come straight from delegate. None of the five methods reads filters, so the list
 * only travels with the wrapper for code that reads the public field.
 */
package unnamed;

import java.util.List;

/**
 * Every SequenceableLoader call is forwarded unchanged to delegate, and the filters list is kept
 * alongside it.
 */
public final class DelegatingStream implements SequenceableLoader {
    public final SequenceableLoader delegate;
    public final ImmutableList filters;

    /**
     * Delegate is not checked here, so a null one only fails at the first forwarded call.
     */
    public DelegatingStream(SequenceableLoader delegate, List filters) {
        this.delegate = delegate;
        this.filters = ImmutableList.copyOf(filters);
    }

    @Override
    public final boolean isReady() {
        return this.delegate.isReady();
    }

    @Override
    public final long getPosition() {
        return this.delegate.getPosition();
    }

    @Override
    public final boolean advanceTo(AdvanceTarget target) {
        // The boolean comes only from delegate, and filters never narrows which targets are
        // accepted.
        return this.delegate.advanceTo(target);
    }

    @Override
    public final long getBufferedPosition() {
        return this.delegate.getBufferedPosition();
    }

    @Override
    public final void seekTo(long position) {
        this.delegate.seekTo(position);
    }
}

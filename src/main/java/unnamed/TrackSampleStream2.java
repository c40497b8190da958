/*
 * Exposes one track of a ProgressivePeriod as a readable stream: every call indexes the parent's
 * sampleQueues with track and consults the parent's shared suppressRead and loadingFinished state.
 * While reads are suppressed, readiness is false, reads return -3 and skips return 0 without
 * touching the queue. reset surfaces pending DRM or loading errors as exceptions.
 */
package unnamed;

import java.io.IOException;

public final class TrackSampleStream2
        implements ReadableSource {
    public final int track;
    public final ProgressivePeriod parent;

    public TrackSampleStream2 (ProgressivePeriod parent, int track) {
        super();
        this.parent = parent;
        this.track = track;
    }

    @Override
    public final boolean isEnded () {
        ProgressivePeriod period = this.parent;
        boolean ready;
        // Returns true only when reads are allowed and the track's queue reports ready;
        // loadingFinished is passed on to the queue's check.
        if (!period.suppressRead() && period.sampleQueues[this.track].isReady(period.loadingFinished)) {
            ready = true;
        } else {
            ready = false;
        }

        return ready;
    }

    @Override
    public final void reset () {
        try {
            ProgressivePeriod period = this.parent;
            int trackIndex = this.track;
            TrackSampleQueue queue = period.sampleQueues[trackIndex];
            DrmSession session = queue.drmSession;
            // A DRM session in state 1 makes its reported error the one thrown, ahead of any
            // loader error.
            if (session != null && session.getState() == 1) {
                DrmSessionError sessionError = queue.drmSession.getCryptoConfig();
                sessionError.getClass();
                throw sessionError;
            } else {
                MediaSupport loader = period.loader;
                // Integer.MIN_VALUE from the policy means no override, so the task's own
                // minRetryCount applies. Example: with a limit of 3, errorCount 4 throws the
                // task's error and errorCount 3 does not.
                int minRetryCount = period.errorPolicy.getMinimumLoadableRetryCount(period.dataType);
                IOException fatalError = (IOException) loader.tertiary;
                // A fatal loader error is thrown whatever the retry count.
                if (fatalError != null) {
                    throw fatalError;
                } else {
                    LoadTask task = (LoadTask) loader.secondary;
                    if (task != null) {
                        int retryLimit;
                        if (minRetryCount == Integer.MIN_VALUE) {
                            retryLimit = task.minRetryCount;
                        } else {
                            retryLimit = minRetryCount;
                        }

                        IOException loadError = task.error;
                        if (loadError != null && task.errorCount > retryLimit) {
                            throw loadError;
                        }
                    }

                }
            }
        } catch (Throwable thrown) {
            // Any throwable, a checked IOException included, leaves unchanged through rethrow
            // without this method declaring it.
            throw rethrow(thrown);
        }
    }

    @Override
    public final int readData (ActivityHost formatHolder,
                               DecoderInputBuffer2 buffer,
                               int readFlags) {
        ProgressivePeriod period = this.parent;
        if (period.suppressRead()) {
            return -3;
        } else {
            int trackIndex = this.track;
            // The downstream format notice is sent before each read or skip on the track.
            period.notifyDownstreamFormat(trackIndex);
            int result = period.sampleQueues[trackIndex].read(formatHolder, buffer, readFlags, period.loadingFinished);
            // -3 means nothing was read; the parent's retryDeferredIfNeeded then runs for this
            // track.
            if (result == -3) {
                period.retryDeferredIfNeeded(this.track);
            }

            return result;
        }
    }

    @Override
    public final int skipTo (long positionUs) {
        ProgressivePeriod period = this.parent;
        if (period.suppressRead()) {
            return 0;
        } else {
            int trackIndex = this.track;
            period.notifyDownstreamFormat(trackIndex);
            TrackSampleQueue queue = period.sampleQueues[trackIndex];
            boolean loadingFinished = period.loadingFinished;
            int skipCount = queue.getSkipCount(positionUs, loadingFinished);
            queue.skip(skipCount);
            // Likewise a skip of zero samples triggers retryDeferredIfNeeded.
            if (skipCount == 0) {
                period.retryDeferredIfNeeded(this.track);
            }

            return skipCount;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast does nothing at run
        // time and the original throwable propagates; the RuntimeException return type lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}

/*
 * Reads one track's samples out of a SampleStreamWrapper's shared sample queues and media chunk
 * list. bind must run once before the other methods. It stores the track's queue index, or a
 * negative marker: -2 when no queue can serve the track or another stream already enabled it, and
 * -3 for an unmapped optional track group. The other methods branch on that stored value. -3 acts
 * as a finished track, -1 and -2 read and skip nothing, and a real index reads, skips and checks
 * readiness on its queue. Checked errors leave reset unchanged.
 */
package unnamed;

import java.util.ArrayList;

public final class TrackSampleStream implements ReadableSource {
    public final int trackIndex;
    public final SampleStreamWrapper wrapper;
    /**
     * -1 until bind runs; afterwards a queue index, -2 or -3.
     */
    public int sampleQueueIndex;

    public TrackSampleStream(SampleStreamWrapper wrapper, int trackIndex) {
        this.wrapper = wrapper;
        this.trackIndex = trackIndex;
        this.sampleQueueIndex = -1;
    }

    public final void bind() {
        // Enforces a single bind per stream.
        AppHelper.requireTrue(this.sampleQueueIndex == -1);
        SampleStreamWrapper wrapper = this.wrapper;
        wrapper.assertPrepared();
        // Throws if preparation has not built the track-to-queue mapping.
        wrapper.trackGroupToSampleQueueIndex.getClass();
        int[] queueIndices = wrapper.trackGroupToSampleQueueIndex;
        int trackIndex = this.trackIndex;
        int queueIndex = queueIndices[trackIndex];
        if (queueIndex == -1) {
            if (wrapper.optionalTrackGroups.contains(wrapper.trackGroups.get(trackIndex))) {
                queueIndex = -3;
            } else {
                queueIndex = -2;
            }
        } else {
            boolean[] enabledStates = wrapper.sampleQueuesEnabledStates;
            // Each queue can be enabled by one stream only; a second stream for the same queue
            // gets -2, which reset later reports as an error.
            if (!enabledStates[queueIndex]) {
                enabledStates[queueIndex] = true;
            } else {
                queueIndex = -2;
            }
        }
        this.sampleQueueIndex = queueIndex;
    }

    public final boolean hasValidSample() {
        int queueIndex = this.sampleQueueIndex;
        if (queueIndex == -1 || queueIndex == -3 || queueIndex == -2) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isEnded() {
        // -3 always counts as true; a bound queue counts only when no reset is pending and it
        // reports ready; -1 and -2 are false.
        if (this.sampleQueueIndex != -3) {
            if (hasValidSample()) {
                int queueIndex = this.sampleQueueIndex;
                SampleStreamWrapper wrapper = this.wrapper;
                if (wrapper.isPendingReset() || !wrapper.sampleQueues[queueIndex].isReady(wrapper.loadingFinished)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void reset() {
        try {
            int queueIndex = this.sampleQueueIndex;
            SampleStreamWrapper wrapper = this.wrapper;
            // -2 fails with the MIME type of the track group's first format, naming the track that
            // could not be served.
            if (queueIndex == -2) {
                wrapper.assertPrepared();
                String mimeType = wrapper.trackGroups.get(this.trackIndex).formats[0].sampleMimeType;
                throw new FileOperationException("Unable to bind a sample queue to TrackGroup with MIME type " + mimeType + ".");
            } else if (queueIndex == -1) {
                wrapper.maybeThrowError();
            } else if (queueIndex != -3) {
                wrapper.maybeThrowError();
                MediaSampleQueue queue = wrapper.sampleQueues[queueIndex];
                DecryptionSession session = queue.drmSession;
                // A DRM session in state 1 has its stored error thrown; the getClass call throws
                // instead if no error is stored.
                if (session != null && session.getState() == 1) {
                    DecryptionSessionException error = queue.drmSession.getError();
                    error.getClass();
                    throw error;
                }
            }
        } catch (Throwable thrown) {
            // The wrapper's errors can be checked exceptions that this override cannot declare, so
            // they are rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final int readData(ActivityHost formatHolder, DecoderInputBuffer2 decoderInputBuffer, int flags) {
        // An optional track with no queue reports itself as ended: the buffer gets flag 4 and -4
        // is returned without touching any queue.
        if (this.sampleQueueIndex == -3) {
            decoderInputBuffer.addFlag(4);
            return -4;
        } else if (hasValidSample()) {
            int queueIndex = this.sampleQueueIndex;
            SampleStreamWrapper wrapper = this.wrapper;
            ArrayList chunks = wrapper.mediaChunks;
            if (wrapper.isPendingReset()) {
                return -3;
            }
            if (!chunks.isEmpty()) {
                // Stop at the first chunk that an enabled sample queue is still reading from.
                int discardToIndex = 0;
                search:
                while (discardToIndex < chunks.size() - 1) {
                    int uid = ((SegmentChunk) chunks.get(discardToIndex)).uid;
                    int length = wrapper.sampleQueues.length;
                    for (int i = 0; i < length; i++) {
                        if (wrapper.sampleQueuesEnabledStates[i] && wrapper.sampleQueues[i].peekSourceId() == uid) {
                            break search;
                        }
                    }
                    discardToIndex++;
                }
                if (discardToIndex <= chunks.size() && discardToIndex >= 0) {
                    if (discardToIndex != 0) {
                        chunks.subList(0, discardToIndex).clear();
                    }
                    BaseMediaChunk firstChunk = (SegmentChunk) chunks.get(0);
                    Format format = firstChunk.trackFormat;
                    // The format event is sent only when the first remaining chunk's format
                    // differs from the last one sent downstream. The chunk's start time is passed
                    // through Bundles.usToMs.
                    if (!format.equals(wrapper.downstreamTrackFormat)) {
                        DispatchArgs dispatchArgs = wrapper.eventDispatcher;
                        dispatchArgs.dispatch(new ForwardingConsumer(dispatchArgs, new MediaLoadData(1, wrapper.trackType, format, firstChunk.trackSelectionReason, firstChunk.trackSelectionData, Bundles.usToMs(firstChunk.startTimeUs), -9223372036854775807L)));
                    }
                    wrapper.downstreamTrackFormat = format;
                } else {
                    throw new IllegalArgumentException();
                }
            }
            // If the first chunk is not yet published its samples are not read, and -3 is
            // returned.
            if (!chunks.isEmpty() && !((SegmentChunk) chunks.get(0)).isPublished()) {
                return -3;
            }
            int result = wrapper.sampleQueues[queueIndex].read(formatHolder, decoderInputBuffer, flags, wrapper.loadingFinished);
            // On -5 the queue has written a format into formatHolder. For the primary queue that
            // format is merged with the manifest format of the chunk whose uid matches the queue's
            // next source. If no chunk matches, upstreamTrackFormat is used.
            if (result == -5) {
                Format format = (Format) formatHolder.format;
                format.getClass();
                if (queueIndex == wrapper.primarySampleQueueIndex) {
                    int chunkUid = MediaUtils.checkedToInt(wrapper.sampleQueues[queueIndex].peekSourceId());
                    int chunkIndex = 0;
                    while (chunkIndex < chunks.size() && ((SegmentChunk) chunks.get(chunkIndex)).uid != chunkUid) {
                        chunkIndex++;
                    }
                    Format trackFormat;
                    if (chunkIndex < chunks.size()) {
                        trackFormat = ((SegmentChunk) chunks.get(chunkIndex)).trackFormat;
                    } else {
                        trackFormat = wrapper.upstreamTrackFormat;
                        trackFormat.getClass();
                    }
                    format = format.withManifestFormatInfo(trackFormat);
                }
                formatHolder.format = format;
            }
            return result;
        } else {
            return -3;
        }
    }

    @Override
    public final int skipTo(long positionUs) {
        // Unbound streams and both markers skip nothing.
        if (!hasValidSample()) {
            return 0;
        }
        int queueIndex = this.sampleQueueIndex;
        SampleStreamWrapper wrapper = this.wrapper;
        if (wrapper.isPendingReset()) {
            return 0;
        }
        MediaSampleQueue queue = wrapper.sampleQueues[queueIndex];
        int skipCount = queue.getSkipCount(positionUs, wrapper.loadingFinished);
        ArrayList chunks = wrapper.mediaChunks;
        SegmentChunk lastChunk = null;
        if (!chunks.isEmpty()) {
            lastChunk = (SegmentChunk) chunks.get(chunks.size() - 1);
        }
        // While the last chunk is unpublished, skipping stops at its first sample: with read index
        // 10, that chunk's first sample at 14 and 9 skippable samples, only 4 are skipped.
        if (lastChunk != null && !lastChunk.isPublished()) {
            int readIndex = queue.getReadIndex();
            skipCount = Math.min(skipCount, lastChunk.getFirstSampleIndex(queueIndex) - readIndex);
        }
        // The clamped count is both applied and returned, so callers see exactly how many samples
        // were skipped.
        queue.skip(skipCount);
        return skipCount;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Runs PCM audio through an ordered set of processors held in an immutable list. flushProcessors
 * rebuilds the working chain from those processors whose isEnded reports true, threading a stream
 * position through adjustTimestamp, and sizes outputBuffers to match. processInput then pumps data
 * stage by stage: each stage reads the previous stage's output, and the first stage reads the
 * caller's buffer. It repeats until a full pass moves no bytes. Two chains are equal when they
 * hold the same processor instances in the same order.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioProcessingChain
{
    public final ImmutableList processors;
    public boolean inputEnded;
    /**
     * Processors kept by the last flush; index i here matches outputBuffers[i].
     */
    public final ArrayList activeProcessors;
    /**
     * Latest output of each active processor, refreshed whenever that processor is fed.
     */
    public ByteBuffer outputBuffers[];

    public AudioProcessingChain(ImmutableList immutablelist)
    {
        processors = immutablelist;
        activeProcessors = new ArrayList();
        outputBuffers = new ByteBuffer[0];
        PcmAudioFormat audioformat2 = PcmAudioFormat.NOT_SET;
    }


    public final void flushProcessors() {
        Duration2 nextEventPeriod = Duration2.ZERO;
        ArrayList active = activeProcessors;
        // Clearing and rebuilding means a flush discards the previous selection and any
        // end-of-input flag.
        active.clear();
        inputEnded = false;
        long streamPosition = nextEventPeriod.millis;

        for(int i = 0; i < processors.size(); ++i) {
            AudioFilter audioProcessor = (AudioFilter) processors.get(i);
            nextEventPeriod = new Duration2(streamPosition);
            audioProcessor.flush();
            if (audioProcessor.isEnded()) {
                // Each kept processor may shift the position before the next one sees it; a
                // negative result fails the check below.
                streamPosition = audioProcessor.adjustTimestamp(streamPosition);
                AppHelper.checkState(streamPosition >= 0L);
                active.add(audioProcessor);
            }
        }

        outputBuffers = new ByteBuffer[active.size()];

        // Seeds each slot with the processor's current output so processInput can test
        // hasRemaining at once.
        for(int i = 0; i <= getLastIndex(); ++i) {
            outputBuffers[i] = ((AudioFilter)active.get(i)).getOutput();
        }

    }

    /**
     * Equals -1 when no processor is active.
     */
    public final int getLastIndex() {
        return outputBuffers.length - 1;
    }

    public final boolean isEnded() {
        // Done only when input has ended, the last processor reports isActive, and its output has
        // been fully read.
        return inputEnded && ((AudioFilter)activeProcessors.get(getLastIndex())).isActive() && !outputBuffers[getLastIndex()].hasRemaining();
    }

    public final boolean hasActiveProcessors() {
        return !activeProcessors.isEmpty();
    }

    public final void processInput(ByteBuffer inputBuffer) {
        boolean madeProgress;
        // Keep passing data down the chain until no processor consumes or produces anything.
        for(madeProgress = true; madeProgress; ) {
            madeProgress = false;

            for(int i = 0; i <= getLastIndex(); ++i) {
                // A stage is fed only after its previous output has been consumed, which keeps
                // data in order.
                if (!outputBuffers[i].hasRemaining()) {
                    AudioFilter audioProcessor = (AudioFilter)activeProcessors.get(i);
                    if (audioProcessor.isActive()) {
                        if (!outputBuffers[i].hasRemaining() && i < getLastIndex()) {
                            AudioFilter nextAudioProcessor = (AudioFilter)activeProcessors.get(i + 1);
                            // The stage reports isActive and is drained, so the end of stream is
                            // passed to the next stage.
                            nextAudioProcessor.queueEndOfStream();
                        }
                    } else {
                        // The first stage gets EMPTY_BUFFER once the caller's buffer is exhausted,
                        // so it can still produce output.
                        ByteBuffer input = AudioFilter.EMPTY_BUFFER;
                        if (i > 0) {
                            input = outputBuffers[i - 1];
                        } else if (inputBuffer.hasRemaining()) {
                            input = inputBuffer;
                        }

                        long previousRemaining = input.remaining();
                        audioProcessor.queueInput(input);
                        outputBuffers[i] = audioProcessor.getOutput();
                        // Progress means this stage consumed input bytes or now has output
                        // waiting; the outer loop stops after a pass with neither.
                        madeProgress |= previousRemaining - input.remaining() > (long)0 || outputBuffers[i].hasRemaining();
                    }
                }
            }
        }

    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AudioProcessingChain)) {
            return false;
        } else {
            ImmutableList otherProcessors = ((AudioProcessingChain)other).processors;
            ImmutableList ownProcessors = processors;
            if (ownProcessors.size() != otherProcessors.size()) {
                return false;
            } else {

                for(int i = 0; i < ownProcessors.size(); ++i) {
                    // Compares by reference, so distinct but equivalent processors make the chains
                    // unequal.
                    if (ownProcessors.get(i) != otherProcessors.get(i)) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        return processors.hashCode();
    }
}

/*
 * Checks whether a stream looks like AC-3 audio and then feeds it, one fixed-size chunk at a time,
 * to a VideoStreamReader created for "audio/ac3". sniff skips any leading ID3 tags. It then needs
 * four frame headers in a row, each found where the previous frame's computed size says it should
 * be. It gives up after scanning 8192 bytes past the tags without finding them. init registers one
 * track and an unseekable seek map. After that, read loads each chunk into a shared buffer and
 * passes it to the reader. seek only clears the started flag, so the next read restarts the
 * reader's timestamps at zero.
 */
package unnamed;

import java.io.IOException;

public class Ac3Extractor implements ContainerExtractor {
    /**
     * Cleared by seek; the first read after that sets the reader's timeUs back to 0 before
     * consuming.
     */
    public boolean started;
    public final VideoStreamReader reader;
    /**
     * Reused for every read; its 2786-byte capacity matches the length read asks for, so the read
     * can never overrun it.
     */
    public final ByteReader buffer;

    public Ac3Extractor() {
        this.reader = new VideoStreamReader("audio/ac3");
        this.buffer = new ByteReader(2786);
    }

    @Override // unnamed.Extractor2
    public final void release() {
    }

    @Override // unnamed.Extractor2
    public final boolean sniff(ExtractorInput2 extractorInput) {
        ByteReader scratch = new ByteReader(10);
        int id3Length = 0;
        ExtractorInput input = (ExtractorInput) extractorInput;
        // Skip any leading ID3 tags
        while (true) {
            input.peekFullyOrEnd(scratch.data, 0, 10, false);
            scratch.setPosition(0);
            // Each tag found adds its synch-safe size plus the 10-byte header to id3Length, and
            // peeking skips past the tag body.
            if (scratch.readInt() != 4801587) {
                break;
            }
            scratch.skipBytes(3);
            int tagSize = scratch.readSynchSafeInt();
            id3Length += tagSize + 10;
            input.advancePeekPosition(tagSize, false);
        }
        // Peeking restarts from 0 and jumps to the first byte after all tags; frameStart marks
        // where the current candidate run began.
        input.peekPosition = 0;
        input.advancePeekPosition(id3Length, false);
        int validFrames = 0;
        int frameStart = id3Length;
        while (true) {
            input.peekFullyOrEnd(scratch.data, 0, 6, false);
            scratch.setPosition(0);
            // On a mismatch the candidate start moves forward by one byte and the count of valid
            // frames resets. The search fails once it has moved 8192 bytes beyond the tags.
            if (scratch.readUnsignedShort() != 2935) {
                input.peekPosition = 0;
                frameStart++;
                if (frameStart - id3Length >= 8192) {
                    return false;
                }
                input.advancePeekPosition(frameStart, false);
                validFrames = 0;
            } else {
                validFrames++;
                if (validFrames >= 4) {
                    return true;
                }
                byte[] header = scratch.data;
                int frameSize = -1;
                if (header.length >= 6) {
                    // When these header bits exceed 10, the size comes from an 11-bit field:
                    // header[2]=0x01, header[3]=0x7F gives ((1<<8)|127)+1 = 384, times 2 = 768
                    // bytes. Otherwise frameSizeForCode derives it from the two fields of
                    // header[4].
                    int fscod2 = (header[5] & 248) >> 3;
                    if (fscod2 > 10) {
                        frameSize = (((header[2] & 7) << 8) | (header[3] & 255)) + 1;
                        frameSize *= 2;
                    } else {
                        frameSize = StreamCopier.frameSizeForCode((header[4] & 192) >> 6, header[4] & 63);
                    }
                }
                if (frameSize == -1) {
                    return false;
                }
                // Six header bytes were already peeked, so only frameSize - 6 more are skipped to
                // reach the next expected header.
                input.advancePeekPosition(frameSize - 6, false);
            }
        }
    }

    @Override // unnamed.Extractor2
    public final void seek(long position, long timeUs) {
        this.started = false;
        this.reader.reset();
    }

    @Override // unnamed.Extractor2
    public final int read(ExtractorInput2 extractorInput, TimestampHolder timestampHolder) throws CacheException, MediaException, CodecException, ErrorCodeException, PlaybackException2, NetworkIoException, IOException {
        int bytesRead = extractorInput.read(this.buffer.data, 0, 2786);
        // -1 from the input means end of input and is returned unchanged; any other count is
        // consumed and 0 returned.
        if (bytesRead == -1) {
            return -1;
        }
        ByteReader byteReader = this.buffer;
        byteReader.setPosition(0);
        // The limit is set to the bytes actually read, so the reader never sees stale data left
        // from a longer earlier chunk.
        byteReader.setLimit(bytesRead);
        if (!this.started) {
            this.reader.timeUs = 0L;
            this.started = true;
        }
        this.reader.consume(this.buffer);
        return 0;
    }

    @Override // unnamed.Extractor2
    public final void init(PlayerCallbacks callbacks) {
        // The track must be set up before the first read; the seek map is built with a fixed
        // duration value and is never seekable.
        this.reader.initTrack(callbacks, new TrackIdGenerator(0, 1));
        callbacks.onStop();
        callbacks.onTimelineChanged(new UnseekableSeekMap(-9223372036854775807L));
    }
}

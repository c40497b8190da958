/*
 * Detects and reads a stream of back-to-back audio frames. sniff() skips leading tags, then looks
 * for a run of consistent frame headers within 8192 bytes past them. init() must run before
 * read(), which dereferences output; it also registers adtsReader's tracks, the reader being
 * created with the audio/mp4a-latm type. read() copies up to 2048 bytes per call into adtsBuffer
 * and feeds them to adtsReader, while seek() resets the reader and stores the time that the next
 * read() passes on.
 */
package unnamed;

import java.io.IOException;

public class AdtsExtractor implements ContainerExtractor {
    public final TextStreamReader adtsReader = new TextStreamReader(true, null, 0, "audio/mp4a-latm");
    public final ByteReader adtsBuffer = new ByteReader(2048);
    /**
     * Set only by the first sniff() call; stays -1 until then.
     */
    public long firstFramePosition = -1;
    public final ByteReader id3Scratch;
    public final BitReader adtsScratch;
    public PlayerCallbacks output;
    public long timeUs;
    public boolean outputInitialized;
    public boolean outputStarted;

    public AdtsExtractor(int flags) {
        ByteReader byteReader = new ByteReader(10);
        this.id3Scratch = byteReader;
        byte[] data = byteReader.data;
        // adtsScratch wraps id3Scratch's 10-byte array, so its bits are whatever bytes were last
        // peeked into id3Scratch.
        this.adtsScratch = new BitReader(data.length, data);
    }

    @Override
    public void release() {
    }

    @Override
    public boolean sniff(ExtractorInput2 input) {
        int startPosition = 0;
        // Skip any leading ID3 tags
        while (true) {
            ByteReader byteReader = this.id3Scratch;
            input.peekFully(0, 10, byteReader.data);
            byteReader.setPosition(0);
            // Continues while the first three bytes equal the tag marker; three more header bytes
            // are skipped, then a synch-safe size follows, and the tag plus its 10-byte header is
            // added to startPosition, e.g. size 1000 moves it by 1010.
            if (byteReader.readUnsignedInt24() != 4801587) {
                break;
            }
            byteReader.skipBytes(3);
            int tagSize = byteReader.readSynchSafeInt();
            startPosition += tagSize + 10;
            input.skipPeek(tagSize);
        }
        // Peeking restarts from the beginning and then jumps to the first byte after all tags.
        input.resetPeekPosition();
        input.skipPeek(startPosition);
        if (this.firstFramePosition == -1) {
            this.firstFramePosition = startPosition;
        }
        int validFrames = 0;
        int totalSize = 0;
        int position = startPosition;
        while (true) {
            ByteReader byteReader2 = this.id3Scratch;
            ExtractorInput peekInput = (ExtractorInput) input;
            peekInput.peekInto(byteReader2.data, 0, 2, false);
            byteReader2.setPosition(0);
            // A match under the mask counts as a header. Success needs 4 consecutive headers with
            // more than 188 bytes of earlier frames, e.g. four 100-byte frames give 300 when the
            // fourth header is seen.
            if ((byteReader2.readUnsignedShort() & 65526) == 65520) {
                validFrames++;
                if (validFrames >= 4 && totalSize > 188) {
                    return true;
                }
                peekInput.peekInto(byteReader2.data, 0, 4, false);
                BitReader bitReader = this.adtsScratch;
                bitReader.setPosition(14);
                // Frame length is the 13 bits starting at bit 14 of the peeked bytes; 6 or less
                // cannot hold a frame, so it is handled like a mismatch.
                int frameSize = bitReader.readBits(13);
                if (frameSize <= 6) {
                    position++;
                    peekInput.peekPosition = 0;
                    peekInput.advancePeek(position, false);
                    validFrames = 0;
                    totalSize = 0;
                } else {
                    peekInput.advancePeek(frameSize - 6, false);
                    totalSize += frameSize;
                }
            } else {
                // Any mismatch restarts the scan one byte further on with both counters reset; the
                // scan gives up once it has moved 8192 bytes past the tags.
                position++;
                peekInput.peekPosition = 0;
                peekInput.advancePeek(position, false);
                validFrames = 0;
                totalSize = 0;
            }
            if (position - startPosition >= 8192) {
                return false;
            }
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        // Clearing outputStarted makes the next read() give timeUs to the reader as its pending
        // time.
        this.outputStarted = false;
        this.adtsReader.release();
        this.timeUs = timeUs;
    }

    @Override
    public int read(ExtractorInput2 input, TimestampHolder position) throws ErrorCodeException, CodecException, CacheException, NetworkIoException, MediaException, PlaybackException2, IOException {
        this.output.getClass();
        input.getPeekPosition();
        ByteReader byteReader = this.adtsBuffer;
        int read = input.read(byteReader.data, 0, 2048);
        boolean endOfInput = read == -1;
        // The unseekable timeline is published once, on the first read, even if that read already
        // hits end of input.
        if (!this.outputInitialized) {
            this.output.onTimelineChanged(new UnseekableSeekMap(-9223372036854775807L));
            this.outputInitialized = true;
        }
        if (endOfInput) {
            return -1;
        }
        byteReader.setPosition(0);
        // The limit is the byte count actually read, so a short read is consumed only up to its
        // length.
        byteReader.setLimit(read);
        if (!this.outputStarted) {
            this.adtsReader.pendingTimeUs = this.timeUs;
            this.outputStarted = true;
        }
        this.adtsReader.consume(byteReader);
        return 0;
    }

    @Override
    public void init(PlayerCallbacks output) {
        this.output = output;
        TrackIdGenerator track = new TrackIdGenerator(0, 1);
        this.adtsReader.createTracks(output, track);
        output.onStop();
    }
}

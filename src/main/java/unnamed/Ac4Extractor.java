/*
 * Detects and reads raw AC-4 audio streams. sniff peeks past any leading ID3 tags, then looks for
 * four back-to-back AC-4 frames within an 8192-byte search window. init creates the single audio
 * track through the stream reader and reports a timeline that cannot be seeked. Each read copies
 * up to 16384 bytes into the shared scratch buffer and hands them to the reader. The reader's
 * timestamp is reset to zero on the first read after construction or after a seek.
 */
package unnamed;

import java.io.IOException;

/**
 * Extracts audio samples from AC-4 bitstreams.
 */
public class Ac4Extractor implements ContainerExtractor {
    private static final int AC4_SYNC_WORD = 0xAC40;
    private static final int AC4_SYNC_WORD_CRC = 0xAC41;
    private static final int ID3_TAG = 0x494433;
    private static final int ID3_HEADER_LENGTH = 10;
    private static final int ID3_TAG_LENGTH_OFFSET = 6;

    /**
     * Parses the AC-4 bytes fed to it by read; it is created here with the "audio/ac4" MIME type.
     */
    public final VideoStreamReader reader;
    /**
     * Reused by every read; its 16384-byte size equals the size read requests, so one chunk always
     * fits.
     */
    public final ByteReader scratch;

    /**
     * False until the first read after construction or a seek; it gates the reset of the reader's
     * timestamp.
     */
    public boolean started;

    /** Creates a new extractor for AC-4 bitstreams. */
    public Ac4Extractor() {
        reader = new VideoStreamReader(0, 1, null, "audio/ac4");
        scratch = new ByteReader(16384);
    }

    @Override
    public boolean sniff(ExtractorInput2 input) {
        // A local 10-byte buffer is enough for an ID3 header and a 7-byte AC-4 frame header, so
        // sniffing never touches the field scratch.
        ByteReader scratch = new ByteReader(ID3_HEADER_LENGTH);
        ExtractorInput peekInput = (ExtractorInput) input;
        int startPosition = 0;
        while (true) {
            peekInput.peekFullyOrEnd(scratch.data, 0, ID3_HEADER_LENGTH, false);
            scratch.setPosition(0);
            if (scratch.readUnsignedInt24() != ID3_TAG) {
                break;
            }
            // After the 3 bytes of tag id, this skips to byte 6, where the synch-safe tag size
            // starts.
            scratch.skipBytes(ID3_TAG_LENGTH_OFFSET - 3);
            int tagSize = scratch.readSynchSafeInt();
            // Peeking the 10-byte header already moved past it, so the peek advances only tagSize
            // more, while startPosition counts both parts.
            startPosition += ID3_HEADER_LENGTH + tagSize;
            peekInput.advancePeekPosition(tagSize, false);
        }

        // Rewinds the peek so that the frame scan starts exactly after the last ID3 tag.
        peekInput.peekPosition = 0;
        peekInput.advancePeekPosition(startPosition, false);

        int headerPosition = startPosition;
        int validFramesCount = 0;
        while (true) {
            peekInput.peekFullyOrEnd(scratch.data, 0, 7, false);
            scratch.setPosition(0);

            int syncBytes = scratch.readUnsignedShort();
            if (syncBytes != AC4_SYNC_WORD && syncBytes != AC4_SYNC_WORD_CRC) {
                // A miss restarts the frame count and slides the candidate header one byte
                // forward; the search gives up once 8192 bytes past the tags have been tried.
                validFramesCount = 0;
                peekInput.peekPosition = 0;
                headerPosition++;
                if (headerPosition - startPosition >= 8192) {
                    return false;
                }
                peekInput.advancePeekPosition(headerPosition, false);
            } else {
                // Four consecutive frames, each with a sync word where the previous size pointed,
                // are taken as an AC-4 stream.
                validFramesCount++;
                if (validFramesCount >= 4) {
                    return true;
                }

                byte[] header = scratch.data;
                int frameSize;
                if (header.length < 7) {
                    frameSize = -1;
                } else {
                    int headerSize = 7;
                    // Example: bytes AC 40 01 00 give size 256 with a 4-byte header, so frameSize
                    // is 260; with sync AC 41 the CRC adds 2 and it becomes 262.
                    int size = (header[2] & 0xff) << 8 | header[3] & 0xff;
                    if (size == 0xFFFF) {
                        // extended 24-bit frame size follows
                        size = (header[4] & 0xff) << 16 | (header[5] & 0xff) << 8 | header[6] & 0xff;
                    } else {
                        headerSize = 4;
                    }
                    if (syncBytes == AC4_SYNC_WORD_CRC) {
                        // frame ends with a CRC word
                        headerSize += 2;
                    }
                    frameSize = size + headerSize;
                }
                if (frameSize != -1) {
                    // Subtracts the 7 header bytes already peeked, so the next peek lands on the
                    // following frame's sync word.
                    peekInput.advancePeekPosition(frameSize - 7, false);
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public void init(PlayerCallbacks output) {
        TrackIdGenerator format = new TrackIdGenerator(0, 1);
        reader.createTracks(output, format);
        output.onStop();
        // The seek map cannot seek and carries the duration value Long.MIN_VALUE + 1.
        output.onTimelineChanged(new UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public void seek(long position, long timeUs) {
        // Clearing started makes the next read restart timestamps at zero; position and timeUs are
        // not used.
        started = false;
        reader.reset();
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput2 input, TimestampHolder seekPosition) throws ErrorCodeException, CodecException, CacheException, NetworkIoException, MediaException, PlaybackException2, IOException {
        ByteReader scratch = this.scratch;
        // Returns -1 at the end of input; otherwise returns 0 once the chunk has been consumed.
        int read = input.read(scratch.data, 0, 16384);
        if (read == -1) {
            return -1;
        }
        scratch.setPosition(0);
        // The limit keeps the reader to the bytes actually read, not the whole 16384-byte array.
        scratch.setLimit(read);
        if (!started) {
            reader.timeUs = 0L;
            started = true;
        }
        reader.consume(scratch);
        return 0;
    }
}

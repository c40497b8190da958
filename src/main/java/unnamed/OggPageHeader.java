/*
 * Reads an Ogg page header by peeking at an ExtractorInput2 and keeps its fields for the caller.
 * populate fills the type, granule position, segment count, header and payload sizes and lacing
 * values, and skipToNextPage advances the read position to the next capture pattern. populate only
 * peeks, so the read position is not moved by it. Each populate call resets the fields first, and
 * the quiet flag turns end of input or a bad revision into a false return instead of an exception.
 */
package unnamed;

import java.io.EOFException;

public final class OggPageHeader {

    public final ByteReader scratch;

    public int type;
    public long granulePosition;
    public int segmentCount;
    public int headerSize;
    public int payloadSize;
    /**
     * Holds up to 255 lacing values, the most a one-byte segment count allows; entries past
     * segmentCount keep values from earlier pages.
     */
    public final int[] laceValues = new int[255];

    public OggPageHeader() {
        // A 255-byte buffer fits both the 27-byte fixed header and the largest lacing table.
        this.scratch = new ByteReader(255);
    }

    public final boolean populate(final ExtractorInput2 input,
                                  final boolean quiet)
            throws EOFException, MediaException {
        // Fields are cleared first so a false return leaves no values from the previous page.
        this.type = 0;
        this.granulePosition = 0L;
        this.segmentCount = 0;
        this.headerSize = 0;
        this.payloadSize = 0;
        boolean ok;
        {
            final var buf = this.scratch;
            buf.reset(27);
            var done = false;
            try {
                done = input.peekFullyOrEnd(buf.data, 0, 27, quiet);
            } catch (final Exception ex) {
                // In quiet mode only EOFException is swallowed, leaving the result false; other
                // exceptions propagate.
                if (!quiet || !(ex instanceof EOFException)) throw ex;
            }
            ok = done;
        }
        // 1332176723 is the "OggS" capture pattern
        if (ok && this.scratch.readUnsignedInt() == 1332176723L) {
            // The byte after the capture pattern is the stream structure version, which must be 0.
            if (this.scratch.readUnsignedByte() != 0) {
                if (!quiet) {
                    throw MediaException.ofMessage(
                            "unsupported bit stream revision");
                }
                return false;
            } else {
                this.type = this.scratch.readUnsignedByte();
                // The 64-bit granule position is read little-endian.
                this.granulePosition = this.scratch.readLongLE();
                this.scratch.skipBytes(4); // bitstream serial number
                this.scratch.skipBytes(4); // page sequence number
                this.scratch.skipBytes(4); // crc value
                this.segmentCount = this.scratch.readUnsignedByte();
                // For example, 3 segments give a header of 27 + 3 = 30 bytes.
                this.headerSize = 27 + this.segmentCount;
                final var buf = this.scratch;
                buf.reset(this.segmentCount);
                var done = false;
                try {
                    done = input.peekFullyOrEnd(
                            buf.data, 0, this.segmentCount, quiet);
                } catch (final Exception ex) {
                    if (!quiet || !(ex instanceof EOFException)) throw ex;
                }
                if (done) {
                    // The payload size is the sum of the lacing values: lacing 255, 255, 10 gives
                    // 520 bytes.
                    for (var i = 0; i < this.segmentCount; i += 1) {
                        final var v = this.scratch.readUnsignedByte();
                        this.laceValues[i] = v;
                        this.payloadSize += v;
                    }
                    // A cut-short lacing table falls through to return false.
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean skipToNextPage(final ExtractorInput2 input, final long inclLimit) {
        // Requires no outstanding peek, since the search peeks from the read position.
        AppHelper.requireTrue(input.getPosition()
                        == input.getPeekPosition());
        final var buf = this.scratch;
        buf.reset(4);
        // With a limit, a position is tested only if position + 4 is below it, so a limit of 100
        // tests positions up to 95; -1 means no limit.
        while (inclLimit == -1L
                || input.getPosition() + 4L < inclLimit) {
            var done = false;
            try {
                done = input.peekFullyOrEnd(buf.data, 0, 4, true);
            } catch (final Exception exception) {
                // treated as no further data
                if (!(exception instanceof EOFException)) throw exception;
            }
            if (!done) break;
            buf.setPosition(0);
            if (buf.readUnsignedInt() == 1332176723L) {
                // On a match the peek is rewound, leaving the read position at the start of the
                // pattern.
                input.resetPeekPosition();
                return true;
            }
            // Advances one byte at a time, so a page is found at any alignment.
            input.skipFully(1);
        }
        // When no page is found, skips byte by byte to the limit or the end of input and returns
        // false.
        while ((inclLimit == -1L
                || input.getPosition() < inclLimit)
                && input.skip(1) != -1) {
        }
        return false;
    }
}

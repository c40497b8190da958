/*
 * Parses an MP4 file through a three-state loop driven by read(): it reads box headers, then box
 * payloads, then samples. Container boxes go on a stack keyed by the byte position where they end.
 * Each kept leaf box is buffered into the innermost open container, and finished containers are
 * attached to their parent. When the movie box ends, processMoovAtom builds the TrackEntry list,
 * gives formats and the seek map to the PlayerCallbacks from init, and switches to sample reading.
 * From then on, readSample takes samples across tracks in offset order. Skips of 256 KiB or more
 * are not read through: read returns 1 with the target byte position in the TimestampHolder, and
 * the caller must reposition the input there. Because processMoovAtom uses output, init must come
 * before the first read.
 */
package unnamed;

import java.io.IOException;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads an MP4 (ISO base media) file that is not fragmented: parses the movie box for its audio
 * and video tracks (H.264, H.265, AAC, MPEG audio, AC-3 and E-AC-3) and their sample tables, then
 * reads the samples in file order. Length-prefixed NAL units are written with start codes. Seeking
 * goes to the sync samples.
 */
public class ParserExtractor implements ContainerExtractor, SeekableSource {
    /**
     * Parser states; the first two repeat for each box until the movie box is finished, then the
     * third holds.
     */
    private static final int STATE_READING_ATOM_HEADER = 0;
    private static final int STATE_READING_ATOM_PAYLOAD = 1;
    private static final int STATE_READING_SAMPLE = 2;
    /** A skip at least this long is done by a seek of the input rather than by reading. */
    private static final long RELOAD_MINIMUM_SEEK_DISTANCE = 256 * 1024;

    /**
     * Four-character box types packed big-endian into an int, matching the type read from each box
     * header.
     */
    private static final int TYPE_MOOV = 0x6d6f6f76;
    private static final int TYPE_TRAK = 0x7472616b;
    private static final int TYPE_MDIA = 0x6d646961;
    private static final int TYPE_MINF = 0x6d696e66;
    private static final int TYPE_STBL = 0x7374626c;
    private static final int TYPE_MVHD = 0x6d766864;
    private static final int TYPE_TKHD = 0x746b6864;
    private static final int TYPE_MDHD = 0x6d646864;
    private static final int TYPE_HDLR = 0x68646c72;
    private static final int TYPE_STSD = 0x73747364;
    private static final int TYPE_STTS = 0x73747473;
    private static final int TYPE_CTTS = 0x63747473;
    private static final int TYPE_STSS = 0x73747373;
    private static final int TYPE_STSC = 0x73747363;
    private static final int TYPE_STSZ = 0x7374737a;
    private static final int TYPE_STCO = 0x7374636f;
    private static final int TYPE_CO64 = 0x636f3634;
    private static final int TYPE_AVC1 = 0x61766331;
    private static final int TYPE_AVC3 = 0x61766333;
    private static final int TYPE_HVC1 = 0x68766331;
    private static final int TYPE_HEV1 = 0x68657631;
    private static final int TYPE_MP4A = 0x6d703461;
    private static final int TYPE_AC_3 = 0x61632d33;
    private static final int TYPE_EC_3 = 0x65632d33;
    private static final int TYPE_AVCC = 0x61766343;
    private static final int TYPE_HVCC = 0x68766343;
    private static final int TYPE_ESDS = 0x65736473;
    /**
     * Handler types from the hdlr box; parseTrak maps the video one to track type 2 and the sound
     * one to type 1.
     */
    private static final int HANDLER_VIDE = 0x76696465;
    private static final int HANDLER_SOUN = 0x736f756e;

    public final TrackSource subtitleParserFactory;
    public final int flags;
    /**
     * 16 bytes: the 8-byte size and type, plus room for a 64-bit size when the 32-bit size field
     * is 1.
     */
    private final ByteReader atomHeader;
    /**
     * Open container boxes, innermost on top; each ContainerAtom's size field holds its end
     * position in the file, not its length.
     */
    private final ArrayDeque<ContainerAtom> containerAtoms;
    /**
     * Written to the track output in place of every NAL length field.
     */
    private final ByteReader nalStartCode;
    /**
     * Holds one NAL length right-aligned in 4 bytes, so a 1- to 4-byte length can be read with
     * readInt.
     */
    private final ByteReader nalLength;
    private int parserState;
    private int atomType;
    /**
     * Full box size, header included; replaced by the 64-bit size or by the derived size for a
     * size of 0.
     */
    private long atomSize;
    /**
     * 8 or 16; also the offset in atomData where the payload starts, since atomData holds the
     * header too.
     */
    private int atomHeaderBytesRead;
    /**
     * The whole box, header included, for leaf types that are parsed; null when the payload is
     * skipped.
     */
    private ByteReader atomData;
    /**
     * Index in tracks of the sample in progress; -1 means readSample must pick the next one.
     */
    private int sampleTrackIndex;
    /**
     * Starts at the table size and grows by 4 minus the length-field size for each NAL unit
     * rewritten.
     */
    private int sampleSize;
    /**
     * Bytes of the current sample taken from the input, kept across calls so a resumed sample is
     * not skipped again.
     */
    private int sampleBytesRead;
    private int sampleBytesWritten;
    /**
     * Payload bytes left in the current NAL unit; 0 means a length field comes next.
     */
    private int sampleCurrentNalBytesRemaining;
    /**
     * Set by init; processMoovAtom calls it to create tracks and report the seek map.
     */
    private PlayerCallbacks output;
    private ArrayList tracks;
    /**
     * Keeps this initial value until a movie box is processed; with no kept tracks, the Math.max
     * in processMoovAtom leaves it unchanged.
     */
    private long durationUs;

    public ParserExtractor(TrackSource subtitleParserFactory, int flags) {
        this.subtitleParserFactory = subtitleParserFactory;
        this.flags = flags;
        this.atomHeader = new ByteReader(16);
        this.containerAtoms = new ArrayDeque<>();
        this.nalStartCode = new ByteReader(new byte[] {0, 0, 0, 1});
        this.nalLength = new ByteReader(4);
        this.sampleTrackIndex = -1;
        this.tracks = new ArrayList();
        this.durationUs = -9223372036854775807L;
    }

    /** True when the file starts with a file type or movie box. */
    @Override
    public boolean sniff(ExtractorInput2 input) throws IOException {
        // Returns false if fewer than 8 bytes exist. Otherwise the type is taken big-endian from
        // bytes 4 to 7, after the 4-byte size.
        byte[] header = new byte[8];
        if (!input.peekFullyOrEnd(header, 0, 8, true)) {
            return false;
        }
        int type = ((header[4] & 0xFF) << 24) | ((header[5] & 0xFF) << 16) | ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
        return type == 0x66747970 || type == TYPE_MOOV;
    }

    @Override
    public void init(PlayerCallbacks callbacks) {
        this.output = callbacks;
    }

    @Override
    public void seek(long position, long timeUs) {
        // The box stack and any half-read sample are dropped on every seek.
        this.containerAtoms.clear();
        this.atomHeaderBytesRead = 0;
        this.sampleTrackIndex = -1;
        this.sampleBytesRead = 0;
        this.sampleBytesWritten = 0;
        this.sampleCurrentNalBytesRemaining = 0;
        // Position 0 restarts box parsing, so the tracks are rebuilt when the movie box is read
        // again.
        if (position == 0) {
            // Reading starts over at the first box.
            this.tracks = new ArrayList();
            enterReadingAtomHeaderState();
        } else {
            // Other positions keep the parsed tracks and move each one to the sync sample for
            // timeUs. A track with none (-1) is set past its last sample, so trackOfNextSample no
            // longer picks it.
            for (Object item : this.tracks) {
                TrackEntry track = (TrackEntry) item;
                int index = track.sampleTable.syncSampleFor(timeUs);
                track.sampleIndex = index == -1 ? track.sampleTable.sizes.length : index;
            }
        }
    }

    @Override
    public void release() {
        this.tracks = new ArrayList();
    }

    @Override
    public int read(ExtractorInput2 input, TimestampHolder seekPosition) throws IOException {
        // Header and payload states loop within one call. Header reading returns -1 at the end of
        // the input, and a payload that needs a long skip returns 1. Once samples are reached, the
        // result of readSample (0, 1 or -1) is returned directly.
        while (true) {
            switch (this.parserState) {
                case STATE_READING_ATOM_HEADER:
                    if (!readAtomHeader(input)) {
                        return -1;
                    }
                    break;
                case STATE_READING_ATOM_PAYLOAD:
                    if (readAtomPayload(input, seekPosition)) {
                        return 1;
                    }
                    break;
                default:
                    return readSample(input, seekPosition);
            }
        }
    }

    @Override
    public boolean isSeekable() {
        // This is true even before the movie box is read; getSeekPoints then answers with the
        // start of the file.
        return true;
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    /** The sync sample of the first video track (else the first track) for timeUs, read from where every track has its sample of that time. */
    @Override
    public SeekPair getSeekPoints(long timeUs) {
        if (this.tracks.isEmpty()) {
            TimePosition start = new TimePosition(0L, 0L);
            return new SeekPair(start, start);
        }
        // The first track of type 2 (video per parseTrak) is preferred, because only its sync
        // samples restrict where playback can start.
        TrackEntry primary = (TrackEntry) this.tracks.get(0);
        for (Object item : this.tracks) {
            if (((TrackEntry) item).track.type == 2) {
                primary = (TrackEntry) item;
                break;
            }
        }
        int syncIndex = primary.sampleTable.syncSampleFor(timeUs);
        if (syncIndex == -1) {
            TimePosition start = new TimePosition(0L, 0L);
            return new SeekPair(start, start);
        }
        // The position is lowered to the earliest sync-sample offset any track has at seekTimeUs,
        // so reading forward from it reaches every track's sample. For example, if the video sync
        // sample sits at offset 80000 and the audio sample for that time at 76000, the point is
        // (seekTimeUs, 76000).
        long seekTimeUs = primary.sampleTable.timestampsUs[syncIndex];
        long position = primary.sampleTable.offsets[syncIndex];
        for (Object item : this.tracks) {
            TrackEntry track = (TrackEntry) item;
            int index = track.sampleTable.syncSampleFor(seekTimeUs);
            if (index != -1) {
                position = Math.min(position, track.sampleTable.offsets[index]);
            }
        }
        TimePosition point = new TimePosition(seekTimeUs, position);
        return new SeekPair(point, point);
    }

    private void enterReadingAtomHeaderState() {
        this.parserState = STATE_READING_ATOM_HEADER;
        // Resetting the count makes readAtomHeader read a fresh 8 bytes on its next call.
        this.atomHeaderBytesRead = 0;
    }

    /**
     * Only these five box types are descended into; every other box is treated as a leaf.
     */
    private static boolean isContainer(int type) {
        return type == TYPE_MOOV || type == TYPE_TRAK || type == TYPE_MDIA || type == TYPE_MINF || type == TYPE_STBL;
    }

    /**
     * Leaves of these types are buffered for processMoovAtom; all other leaves are skipped.
     */
    private static boolean isParsedLeaf(int type) {
        return type == TYPE_MVHD || type == TYPE_TKHD || type == TYPE_MDHD || type == TYPE_HDLR || type == TYPE_STSD
                || type == TYPE_STTS || type == TYPE_CTTS || type == TYPE_STSS || type == TYPE_STSC
                || type == TYPE_STSZ || type == TYPE_STCO || type == TYPE_CO64;
    }

    /** Reads a box header; false at the end of the input. */
    private boolean readAtomHeader(ExtractorInput2 input) throws IOException {
        // The 8-byte part is read only once per box; a second call for the same header resumes at
        // the extended-size check.
        if (this.atomHeaderBytesRead == 0) {
            if (!input.readFullyOrEnd(this.atomHeader.data, 0, 8, true)) {
                return false;
            }
            this.atomHeaderBytesRead = 8;
            this.atomHeader.setPosition(0);
            this.atomSize = this.atomHeader.readUnsignedInt();
            this.atomType = this.atomHeader.readInt();
        }
        if (this.atomSize == 1) {
            // A 64-bit size follows the type.
            input.readFully(this.atomHeader.data, 8, 8);
            this.atomHeaderBytesRead += 8;
            this.atomSize = this.atomHeader.readUnsignedLongToLong();
        } else if (this.atomSize == 0) {
            // The box runs to the end of its container, or of the file.
            long endPosition = input.getLength();
            if (endPosition == -1 && !this.containerAtoms.isEmpty()) {
                endPosition = this.containerAtoms.peek().size;
            }
            if (endPosition != -1) {
                this.atomSize = endPosition - input.getPosition() + this.atomHeaderBytesRead;
            }
        }
        if (this.atomSize < this.atomHeaderBytesRead) {
            throw MediaException.create(null, "Atom size less than header length (unsupported).");
        }
        if (isContainer(this.atomType)) {
            // Position where the container's content ends: the input is already past the header,
            // so only the remaining size is added.
            long endPosition = input.getPosition() + this.atomSize - this.atomHeaderBytesRead;
            // A container box's size is kept as the position where it ends.
            this.containerAtoms.push(new ContainerAtom(this.atomType, endPosition));
            // An empty container ends at once; processAtomEnded pops it right away instead of
            // reading a child header.
            if (this.atomSize == this.atomHeaderBytesRead) {
                processAtomEnded(endPosition);
            } else {
                enterReadingAtomHeaderState();
            }
        } else if (isParsedLeaf(this.atomType)) {
            // Parsed leaves must use the 8-byte header and fit in an int-sized buffer.
            if (this.atomHeaderBytesRead != 8 || this.atomSize > Integer.MAX_VALUE) {
                throw MediaException.create(null, "Leaf atom with length > 2147483647 (unsupported).");
            }
            this.atomData = new ByteReader((int) this.atomSize);
            // The header is copied in so the parse methods can use offsets from the box start,
            // e.g. 12 for after the header and the version and flags word.
            System.arraycopy(this.atomHeader.data, 0, this.atomData.data, 0, 8);
            this.parserState = STATE_READING_ATOM_PAYLOAD;
        } else {
            this.atomData = null;
            this.parserState = STATE_READING_ATOM_PAYLOAD;
        }
        return true;
    }

    /** Reads or skips a box's payload; true when the input must be read from seekPosition. */
    private boolean readAtomPayload(ExtractorInput2 input, TimestampHolder seekPosition) throws IOException {
        // The end position is taken before reading, because processAtomEnded needs it whether the
        // payload is read, skipped or left for a seek.
        long atomPayloadSize = this.atomSize - this.atomHeaderBytesRead;
        long atomEndPosition = input.getPosition() + atomPayloadSize;
        boolean seekRequired = false;
        if (this.atomData != null) {
            input.readFully(this.atomData.data, this.atomHeaderBytesRead, (int) atomPayloadSize);
            // A parsed leaf outside any container has nowhere to go and is dropped.
            if (!this.containerAtoms.isEmpty()) {
                this.containerAtoms.peek().leaves.add(new LeafAtom(this.atomType, this.atomData));
            }
        } else if (atomPayloadSize < RELOAD_MINIMUM_SEEK_DISTANCE) {
            input.skipFully((int) atomPayloadSize);
        } else {
            // Here the holder carries a byte position, which is the end of the skipped box.
            seekPosition.timestamp = input.getPosition() + atomPayloadSize;
            seekRequired = true;
        }
        processAtomEnded(atomEndPosition);
        // If finishing this box also finished the movie box, the state is now sample reading. No
        // seek is requested then, since readSample works out its own position from the sample
        // offsets.
        return seekRequired && this.parserState != STATE_READING_SAMPLE;
    }

    private void processAtomEnded(long atomEndPosition) throws IOException {
        // Pops every container ending at this position: for example, trak, mdia, minf and stbl
        // that all end at one byte are closed in one call. Each non-movie container is then
        // attached to its parent.
        while (!this.containerAtoms.isEmpty() && this.containerAtoms.peek().size == atomEndPosition) {
            ContainerAtom containerAtom = this.containerAtoms.pop();
            if (containerAtom.type == TYPE_MOOV) {
                processMoovAtom(containerAtom);
                // Any containers still open are dropped once the movie box is handled, and the
                // parser stays in the sample state.
                this.containerAtoms.clear();
                this.parserState = STATE_READING_SAMPLE;
            } else if (!this.containerAtoms.isEmpty()) {
                this.containerAtoms.peek().containers.add(containerAtom);
            }
        }
        if (this.parserState != STATE_READING_SAMPLE) {
            enterReadingAtomHeaderState();
        }
    }

    /** Builds the tracks of the movie, gives their formats, the seek map and the end of the tracks. */
    private void processMoovAtom(ContainerAtom moov) throws IOException {
        ArrayList tracks = new ArrayList();
        ArrayList formats = new ArrayList();
        long durationUs = -9223372036854775807L;
        for (Object item : moov.containers) {
            ContainerAtom trak = (ContainerAtom) item;
            if (trak.type != TYPE_TRAK) {
                continue;
            }
            // A one-element array used as an out-parameter so parseTrak can return both the track
            // and its format builder.
            TrackFormat[] builder = new TrackFormat[1];
            TrackEntry.Track track = parseTrak(trak, builder);
            // Tracks that are not audio or video, or have no supported sample entry, are skipped.
            if (track == null) {
                continue;
            }
            ContainerAtom stbl = trak.findContainer(TYPE_MDIA).findContainer(TYPE_MINF).findContainer(TYPE_STBL);
            TrackEntry.SampleTable table = parseStbl(track, stbl);
            // Tracks with no samples are left out. Output track ids come from tracks.size(), so
            // they stay contiguous over the kept tracks.
            if (table.sizes.length == 0) {
                continue;
            }
            // Room for the start codes that replace shorter NAL lengths.
            builder[0].maxInputSize = table.maximumSize + 30;
            tracks.add(new TrackEntry(track, table, this.output.createTrack(tracks.size(), track.type)));
            formats.add(builder[0]);
            durationUs = Math.max(durationUs, table.durationUs);
        }
        // A second pass is needed because the container MIME type depends on every kept track, so
        // no Format can be sent before the loop ends.
        String containerMimeType = MediaUtil.containerMimeType(tracks);
        for (int i = 0; i < tracks.size(); i++) {
            TrackFormat builder = (TrackFormat) formats.get(i);
            builder.label = containerMimeType;
            ((TrackEntry) tracks.get(i)).trackOutput.format(new Format(builder));
        }
        this.tracks = tracks;
        this.durationUs = durationUs;
        // The kept tracks and the seek map (this extractor) are reported only after every track
        // has its format.
        this.output.onStop();
        this.output.onTimelineChanged(this);
    }

    /** The track of an audio or video trak box, with its format builder in builder[0]; null for other tracks. */
    private TrackEntry.Track parseTrak(ContainerAtom trak, TrackFormat[] builder) throws IOException {
        ContainerAtom mdia = trak.findContainer(TYPE_MDIA);
        if (mdia == null) {
            return null;
        }
        ByteReader hdlr = mdia.findLeaf(TYPE_HDLR).data;
        // Skips the 8-byte header, the version and flags, and 4 pre-defined bytes to reach the
        // handler type.
        hdlr.setPosition(16);
        int handler = hdlr.readInt();
        int type = handler == HANDLER_VIDE ? 2 : handler == HANDLER_SOUN ? 1 : -1;
        if (type == -1) {
            return null;
        }
        ByteReader tkhd = trak.findLeaf(TYPE_TKHD).data;
        tkhd.setPosition(8);
        // The version is the top byte of the version and flags word. Version 1 uses 64-bit
        // creation and modification times, so 16 bytes are skipped instead of 8 before the track
        // id.
        int tkhdVersion = tkhd.readInt() >>> 24;
        tkhd.skipBytes(tkhdVersion == 0 ? 8 : 16);
        int trackId = tkhd.readInt();
        ByteReader mdhd = mdia.findLeaf(TYPE_MDHD).data;
        mdhd.setPosition(8);
        int mdhdVersion = mdhd.readInt() >>> 24;
        mdhd.skipBytes(mdhdVersion == 0 ? 8 : 16);
        long timescale = mdhd.readUnsignedInt();
        // Skips the media duration, which is 4 or 8 bytes by version.
        mdhd.skipBytes(mdhdVersion == 0 ? 4 : 8);
        int languageCode = mdhd.readUnsignedShort();
        // Three 5-bit letters, each offset by 0x60. For example, 0x15C7 splits into 5, 14 and 7,
        // which gives "eng".
        String language = "" + (char) (((languageCode >> 10) & 0x1F) + 0x60)
                + (char) (((languageCode >> 5) & 0x1F) + 0x60) + (char) ((languageCode & 0x1F) + 0x60);
        ContainerAtom stbl = mdia.findContainer(TYPE_MINF).findContainer(TYPE_STBL);
        // Stays 0 for audio entries, which turns off NAL rewriting in readSample.
        int[] nalLengthFieldLength = {0};
        builder[0] = parseStsd(stbl.findLeaf(TYPE_STSD).data, nalLengthFieldLength);
        if (builder[0] == null) {
            return null;
        }
        // The track id as a string goes in containerMimeType and the language in codecs, the
        // builder fields this code uses for them.
        builder[0].containerMimeType = String.valueOf(trackId);
        builder[0].codecs = language;
        return new TrackEntry.Track(trackId, type, timescale, new Format(builder[0]), nalLengthFieldLength[0]);
    }

    /** The format of the first sample entry of a kind read here; null if there is none. */
    private static TrackFormat parseStsd(ByteReader stsd, int[] nalLengthFieldLength) throws IOException {
        // Position 12 is past the header and the version and flags; the entry count follows.
        stsd.setPosition(12);
        int entryCount = stsd.readInt();
        for (int i = 0; i < entryCount; i++) {
            int childStartPosition = stsd.position;
            int childAtomSize = stsd.readInt();
            int childAtomType = stsd.readInt();
            TrackFormat builder = null;
            if (childAtomType == TYPE_AVC1 || childAtomType == TYPE_AVC3 || childAtomType == TYPE_HVC1 || childAtomType == TYPE_HEV1) {
                builder = parseVideoSampleEntry(stsd, childStartPosition, childAtomSize, nalLengthFieldLength);
            } else if (childAtomType == TYPE_MP4A || childAtomType == TYPE_AC_3 || childAtomType == TYPE_EC_3) {
                builder = parseAudioSampleEntry(stsd, childAtomType, childStartPosition, childAtomSize);
            }
            // The first entry that yields a format wins. Entries of other types, or audio entries
            // without a known codec, are skipped by their size.
            if (builder != null) {
                return builder;
            }
            stsd.setPosition(childStartPosition + childAtomSize);
        }
        return null;
    }

    private static TrackFormat parseVideoSampleEntry(ByteReader data, int position, int size, int[] nalLengthFieldLength)
            throws IOException {
        // Skips the box header, 8 bytes of reserved and data-reference-index fields, and 16
        // pre-defined and reserved bytes to reach width and height.
        data.setPosition(position + 8 + 8 + 16);
        int width = data.readUnsignedShort();
        int height = data.readUnsignedShort();
        data.skipBytes(50);
        TrackFormat builder = null;
        int childPosition = data.position;
        while (childPosition - position < size) {
            data.setPosition(childPosition);
            int childAtomSize = data.readInt();
            // A zero or negative size would keep childPosition from advancing, so the scan stops.
            if (childAtomSize <= 0) {
                break;
            }
            int childAtomType = data.readInt();
            if (childAtomType == TYPE_AVCC) {
                AvcConfig avcConfig = AvcConfig.parseAvcConfig(data);
                builder = new TrackFormat();
                builder.description = "video/avc";
                builder.language = avcConfig.codecs;
                builder.initDataList = avcConfig.nalUnits;
                // The avcC results are stored as they come, including the pixel aspect ratio in
                // frameRateScale.
                builder.frameRateScale = avcConfig.pixelAspectRatio;
                nalLengthFieldLength[0] = avcConfig.nalLengthSize;
            } else if (childAtomType == TYPE_HVCC) {
                // The parameter sets of all arrays, each after a start code, are the initialization data.
                data.setPosition(childPosition + 8 + 21);
                // The two low bits hold the length-field size minus one. For example, 3 means
                // 4-byte NAL lengths.
                int lengthSizeMinusOne = data.readUnsignedByte() & 0x03;
                int numberOfArrays = data.readUnsignedByte();
                java.io.ByteArrayOutputStream csd = new java.io.ByteArrayOutputStream();
                for (int i = 0; i < numberOfArrays; i++) {
                    data.skipBytes(1); // completeness and NAL unit type
                    int numberOfNalUnits = data.readUnsignedShort();
                    for (int j = 0; j < numberOfNalUnits; j++) {
                        int nalUnitLength = data.readUnsignedShort();
                        byte[] nalUnit = new byte[nalUnitLength];
                        data.readBytes(0, nalUnitLength, nalUnit);
                        csd.write(CodecUtil.NAL_START_CODE, 0, 4);
                        csd.write(nalUnit, 0, nalUnitLength);
                    }
                }
                builder = new TrackFormat();
                builder.description = "video/hevc";
                builder.initDataList = Collections.singletonList(csd.toByteArray());
                nalLengthFieldLength[0] = lengthSizeMinusOne + 1;
            }
            childPosition += childAtomSize;
        }
        if (builder != null) {
            // Width and height are kept in the colorSpace and colorRange fields, and only when a
            // configuration box was found.
            builder.colorSpace = width;
            builder.colorRange = height;
        }
        return builder;
    }

    private static TrackFormat parseAudioSampleEntry(ByteReader data, int atomType, int position, int size) {
        // Skips the box header and the 8-byte reserved and data-reference-index part to reach the
        // entry version.
        data.setPosition(position + 8 + 8);
        int version = data.readUnsignedShort();
        data.skipBytes(6); // revision, vendor
        int channelCount = data.readUnsignedShort();
        data.skipBytes(6); // sample size, compression id, packet size
        int sampleRate = data.readUnsignedShort();
        data.skipBytes(2); // the fraction of the 16.16 rate
        if (version == 1) {
            // Version 1 entries carry 16 more bytes before the child boxes.
            data.skipBytes(16);
        }
        TrackFormat builder = new TrackFormat();
        // AC-3 and E-AC-3 get a type here. For mp4a the type comes only from an esds child, so an
        // mp4a entry without a usable esds returns null.
        builder.description = atomType == TYPE_AC_3 ? "audio/ac3" : atomType == TYPE_EC_3 ? "audio/eac3" : null;
        int childPosition = data.position;
        while (childPosition - position < size) {
            data.setPosition(childPosition);
            int childAtomSize = data.readInt();
            if (childAtomSize <= 0) {
                break;
            }
            int childAtomType = data.readInt();
            if (childAtomType == TYPE_ESDS && atomType == TYPE_MP4A) {
                parseEsds(data, childPosition, builder);
            }
            childPosition += childAtomSize;
        }
        if (builder.description == null) {
            return null;
        }
        // Channel count and sample rate are kept in encoderPadding and accessUnitCount.
        builder.encoderPadding = channelCount;
        builder.accessUnitCount = sampleRate;
        return builder;
    }

    /** Reads the object type and decoder specific information of an ES descriptor box. */
    private static void parseEsds(ByteReader data, int position, TrackFormat builder) {
        // Starts after the box header and the 4-byte version and flags.
        data.setPosition(position + 8 + 4);
        data.skipBytes(1); // ES_DescrTag
        readSizeOfExpandableClass(data);
        data.skipBytes(2); // ES_ID
        int flags = data.readUnsignedByte();
        if ((flags & 0x80) != 0) {
            data.skipBytes(2); // dependsOn_ES_ID
        }
        if ((flags & 0x40) != 0) {
            data.skipBytes(data.readUnsignedByte()); // URL
        }
        if ((flags & 0x20) != 0) {
            data.skipBytes(2); // OCR_ES_ID
        }
        data.skipBytes(1); // DecoderConfigDescrTag
        readSizeOfExpandableClass(data);
        int objectTypeIndication = data.readUnsignedByte();
        // Only the AAC object types go on to read decoder-specific data; the others set a type and
        // return without initialization data.
        switch (objectTypeIndication) {
            case 0x40: case 0x66: case 0x67: case 0x68:
                builder.description = "audio/mp4a-latm";
                break;
            case 0x69: case 0x6B:
                builder.description = "audio/mpeg";
                return;
            case 0xA5:
                builder.description = "audio/ac3";
                return;
            case 0xA6:
                builder.description = "audio/eac3";
                return;
            default:
                return;
        }
        // Stream type (1), buffer size (3), maximum bitrate (4) and average bitrate (4) make up
        // the 12 bytes.
        data.skipBytes(12); // stream type, buffer size, maximum and average bitrate
        data.skipBytes(1); // DecSpecificInfoTag
        int initializationDataSize = readSizeOfExpandableClass(data);
        byte[] initializationData = new byte[initializationDataSize];
        data.readBytes(0, initializationDataSize, initializationData);
        builder.initDataList = Collections.singletonList(initializationData);
        if (initializationDataSize > 0) {
            // The audio object type is the top 5 bits of the first byte. For example, 0x12 gives
            // "mp4a.40.2".
            builder.language = "mp4a.40." + ((initializationData[0] & 0xFF) >> 3);
        }
    }

    private static int readSizeOfExpandableClass(ByteReader data) {
        // Each byte adds 7 bits, and a set high bit means another byte follows. For example, 0x81
        // 0x22 gives (1 << 7) | 0x22 = 162.
        int currentByte = data.readUnsignedByte();
        int size = currentByte & 0x7F;
        while ((currentByte & 0x80) == 0x80) {
            currentByte = data.readUnsignedByte();
            size = (size << 7) | (currentByte & 0x7F);
        }
        return size;
    }

    /** The offsets, sizes, times and sync flags of the track's samples. */
    private static TrackEntry.SampleTable parseStbl(TrackEntry.Track track, ContainerAtom stbl) throws IOException {
        ByteReader stsz = stbl.findLeaf(TYPE_STSZ).data;
        stsz.setPosition(12);
        // A nonzero fixed size means every sample has that size and no per-sample table follows.
        int fixedSampleSize = stsz.readUnsignedIntToInt();
        int sampleCount = stsz.readUnsignedIntToInt();
        int[] sizes = new int[sampleCount];
        int maximumSize = 0;
        for (int i = 0; i < sampleCount; i++) {
            sizes[i] = fixedSampleSize != 0 ? fixedSampleSize : stsz.readUnsignedIntToInt();
            maximumSize = Math.max(maximumSize, sizes[i]);
        }
        LeafAtom chunkOffsetsAtom = stbl.findLeaf(TYPE_STCO);
        // 32-bit chunk offsets are preferred; 64-bit ones are read only when there is no stco box.
        boolean chunkOffsets64 = chunkOffsetsAtom == null;
        ByteReader chunkOffsetsData = (chunkOffsets64 ? stbl.findLeaf(TYPE_CO64) : chunkOffsetsAtom).data;
        chunkOffsetsData.setPosition(12);
        int chunkCount = chunkOffsetsData.readUnsignedIntToInt();
        ByteReader stsc = stbl.findLeaf(TYPE_STSC).data;
        stsc.setPosition(12);
        int stscEntries = stsc.readUnsignedIntToInt();
        int[] firstChunks = new int[stscEntries];
        int[] samplesPerChunks = new int[stscEntries];
        for (int i = 0; i < stscEntries; i++) {
            firstChunks[i] = stsc.readUnsignedIntToInt();
            samplesPerChunks[i] = stsc.readUnsignedIntToInt();
            stsc.skipBytes(4); // sample description index
        }
        long[] offsets = new long[sampleCount];
        int sampleIndex = 0;
        int stscIndex = 0;
        // Chunks are numbered from 1, and an stsc entry applies from its first chunk until the
        // next entry starts. For example, entries (1,3) and (3,2) give chunks 1 and 2 three
        // samples each, and later chunks two each.
        for (int chunk = 1; chunk <= chunkCount && sampleIndex < sampleCount; chunk++) {
            while (stscIndex + 1 < stscEntries && firstChunks[stscIndex + 1] <= chunk) {
                stscIndex++;
            }
            long offset = chunkOffsets64 ? chunkOffsetsData.readUnsignedLongToLong() : chunkOffsetsData.readUnsignedInt();
            int samplesInChunk = stscEntries == 0 ? 0 : samplesPerChunks[stscIndex];
            // Samples in a chunk lie back to back. A chunk at 1000 with sizes 100, 200 and 50
            // gives offsets 1000, 1100 and 1300.
            for (int i = 0; i < samplesInChunk && sampleIndex < sampleCount; i++) {
                offsets[sampleIndex] = offset;
                offset += sizes[sampleIndex];
                sampleIndex++;
            }
        }
        if (sampleIndex < sampleCount) {
            throw MediaException.create(null, "The chunk table holds fewer samples than the sample sizes.");
        }
        ByteReader stts = stbl.findLeaf(TYPE_STTS).data;
        stts.setPosition(12);
        int sttsEntries = stts.readUnsignedIntToInt();
        LeafAtom cttsAtom = stbl.findLeaf(TYPE_CTTS);
        ByteReader ctts = cttsAtom != null ? cttsAtom.data : null;
        int cttsRemaining = 0;
        int cttsOffset = 0;
        int cttsEntriesLeft = 0;
        if (ctts != null) {
            ctts.setPosition(12);
            cttsEntriesLeft = ctts.readUnsignedIntToInt();
        }
        long[] timestampsUs = new long[sampleCount];
        long decodingTime = 0;
        int sttsRemaining = 0;
        int sttsDelta = 0;
        for (int i = 0; i < sampleCount; i++) {
            // stts runs of (count, delta) are consumed as they run out; a run count of 0 is passed
            // over by the loop.
            while (sttsRemaining == 0 && sttsEntries > 0) {
                sttsRemaining = stts.readUnsignedIntToInt();
                sttsDelta = stts.readInt();
                sttsEntries--;
            }
            if (ctts != null) {
                while (cttsRemaining == 0 && cttsEntriesLeft > 0) {
                    cttsRemaining = ctts.readUnsignedIntToInt();
                    cttsOffset = ctts.readInt();
                    cttsEntriesLeft--;
                }
                cttsRemaining--;
            }
            // The presentation time is the decoding time plus the signed ctts offset, scaled to
            // microseconds and rounded down. With timescale 90000, decoding time 6000 and offset
            // 3000, this gives 9000 * 1000000 / 90000 = 100000.
            timestampsUs[i] = Bundles.scaleLargeTimestamp(decodingTime + cttsOffset, 1000000L, track.timescale, RoundingMode.DOWN);
            decodingTime += sttsDelta;
            sttsRemaining--;
        }
        int[] flags = new int[sampleCount];
        LeafAtom stssAtom = stbl.findLeaf(TYPE_STSS);
        if (stssAtom == null) {
            // Without a sync sample table every sample is a sync sample.
            java.util.Arrays.fill(flags, 1);
        } else {
            ByteReader stss = stssAtom.data;
            stss.setPosition(12);
            int syncSampleCount = stss.readUnsignedIntToInt();
            for (int i = 0; i < syncSampleCount; i++) {
                // stss numbers samples from 1; out-of-range entries are ignored.
                int syncSample = stss.readUnsignedIntToInt() - 1;
                if (syncSample >= 0 && syncSample < sampleCount) {
                    flags[syncSample] = 1;
                }
            }
        }
        // The duration is the sum of all decoding deltas, in microseconds.
        long durationUs = Bundles.scaleLargeTimestamp(decodingTime, 1000000L, track.timescale, RoundingMode.DOWN);
        return new TrackEntry.SampleTable(offsets, sizes, timestampsUs, flags, maximumSize, durationUs);
    }

    /** The track whose next sample lies first in the file; -1 when all samples are read. */
    private int trackOfNextSample() {
        int found = -1;
        long foundOffset = Long.MAX_VALUE;
        for (int i = 0; i < this.tracks.size(); i++) {
            TrackEntry track = (TrackEntry) this.tracks.get(i);
            if (track.sampleIndex < track.sampleTable.sizes.length) {
                long offset = track.sampleTable.offsets[track.sampleIndex];
                // The strict comparison keeps the lower track index when two samples share an
                // offset.
                if (offset < foundOffset) {
                    found = i;
                    foundOffset = offset;
                }
            }
        }
        return found;
    }

    private int readSample(ExtractorInput2 input, TimestampHolder seekPosition) throws IOException {
        long inputPosition = input.getPosition();
        if (this.sampleTrackIndex == -1) {
            this.sampleTrackIndex = trackOfNextSample();
            if (this.sampleTrackIndex == -1) {
                return -1;
            }
        }
        TrackEntry track = (TrackEntry) this.tracks.get(this.sampleTrackIndex);
        ResultSink trackOutput = track.trackOutput;
        int sampleIndex = track.sampleIndex;
        long position = track.sampleTable.offsets[sampleIndex];
        if (this.sampleBytesWritten == 0) {
            // The size is read only when the sample starts, since NAL rewriting enlarges
            // sampleSize as it goes.
            this.sampleSize = track.sampleTable.sizes[sampleIndex];
        }
        // The input has already moved past sampleBytesRead bytes of this sample, so they are added
        // back. A resumed sample thus needs no skip.
        long skipAmount = position - inputPosition + this.sampleBytesRead;
        // A sample behind the input, or 256 KiB or more ahead, is reached by returning 1 with its
        // offset, not by skipping.
        if (skipAmount < 0 || skipAmount >= RELOAD_MINIMUM_SEEK_DISTANCE) {
            seekPosition.timestamp = position;
            return 1;
        }
        input.skipFully((int) skipAmount);
        int nalUnitLengthFieldLength = track.track.nalLengthFieldLength;
        if (nalUnitLengthFieldLength != 0) {
            // Each NAL unit's length is replaced by a 4-byte start code.
            byte[] nalLengthData = this.nalLength.data;
            // The top bytes stay zero so a shorter length field, read into the last bytes, comes
            // out as a correct int.
            nalLengthData[0] = 0;
            nalLengthData[1] = 0;
            nalLengthData[2] = 0;
            int nalUnitLengthFieldLengthDiff = 4 - nalUnitLengthFieldLength;
            while (this.sampleBytesWritten < this.sampleSize) {
                if (this.sampleCurrentNalBytesRemaining == 0) {
                    // For example, with 2-byte fields the length goes into bytes 2 and 3, and each
                    // start code makes the sample 2 bytes longer.
                    input.readFully(nalLengthData, nalUnitLengthFieldLengthDiff, nalUnitLengthFieldLength);
                    this.sampleBytesRead += nalUnitLengthFieldLength;
                    this.nalLength.setPosition(0);
                    int nalLengthInt = this.nalLength.readInt();
                    // Only a 4-byte field with its top bit set can read as negative.
                    if (nalLengthInt < 0) {
                        throw MediaException.create(null, "Invalid NAL length");
                    }
                    this.sampleCurrentNalBytesRemaining = nalLengthInt;
                    this.nalStartCode.setPosition(0);
                    trackOutput.sampleData(4, this.nalStartCode);
                    this.sampleBytesWritten += 4;
                    this.sampleSize += nalUnitLengthFieldLengthDiff;
                } else {
                    // The output may take fewer bytes than asked; the loop continues until the NAL
                    // unit is done.
                    int writtenBytes = trackOutput.readSample(input, this.sampleCurrentNalBytesRemaining, false);
                    this.sampleBytesRead += writtenBytes;
                    this.sampleBytesWritten += writtenBytes;
                    this.sampleCurrentNalBytesRemaining -= writtenBytes;
                }
            }
        } else {
            while (this.sampleBytesWritten < this.sampleSize) {
                int writtenBytes = trackOutput.readSample(input, this.sampleSize - this.sampleBytesWritten, false);
                this.sampleBytesRead += writtenBytes;
                this.sampleBytesWritten += writtenBytes;
            }
        }
        // The size given is the rewritten size. Flag 1 marks a sync sample, as set in parseStbl.
        trackOutput.sampleMetadata(track.sampleTable.timestampsUs[sampleIndex], track.sampleTable.flags[sampleIndex],
                this.sampleSize, 0, null);
        // Advancing the index and clearing the progress lets the next call pick the next sample by
        // offset.
        track.sampleIndex++;
        this.sampleTrackIndex = -1;
        this.sampleBytesRead = 0;
        this.sampleBytesWritten = 0;
        this.sampleCurrentNalBytesRemaining = 0;
        return 0;
    }
}

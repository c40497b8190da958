package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.List;

/**
 * Reads a timed-metadata or subtitle stream of a transport stream whose PES packets each hold one
 * sample. Made without services, it reads ID3 tags to one metadata track; made with the DVB
 * subtitle services of the stream, it writes each subtitle packet to one track per service.
 */
public final class CaptionTrackReader implements ElementaryStreamReader {
    private static final String TAG = "Id3Reader";
    private static final int ID3_HEADER_SIZE = 10;
    /** The PES payload starts with an access unit. */
    private static final int FLAG_DATA_ALIGNMENT_INDICATOR = 4;

    /** One DVB subtitle service of a stream, as its descriptor gives it. */
    public static final class Service {
        public final String language;
        public final int type;
        public final byte[] initializationData;

        public Service(String language, int type, byte[] initializationData) {
            this.language = language;
            this.type = type;
            this.initializationData = initializationData;
        }
    }

    /** The DVB subtitle services, or null for an ID3 stream. */
    public final List services;
    private final ByteReader id3Header;
    private ResultSink[] outputs;
    private boolean writingSample;
    private long sampleTimeUs;
    private int sampleSize;
    private int sampleBytesRead;
    private int bytesToCheck;

    /** An ID3 metadata reader. */
    public CaptionTrackReader() {
        this(null);
    }

    /** A DVB subtitle reader for the given services. */
    public CaptionTrackReader(List services) {
        this.services = services;
        this.id3Header = new ByteReader(ID3_HEADER_SIZE);
        this.sampleTimeUs = -9223372036854775807L;
    }

    @Override
    public void a() {
        this.writingSample = false;
        this.sampleTimeUs = -9223372036854775807L;
    }

    @Override
    public void e(PlayerCallbacks callbacks, TrackIdGenerator idGenerator) {
        if (this.services == null) {
            idGenerator.generateNewId();
            ResultSink output = callbacks.createTrack(idGenerator.trackNumber, 5);
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = idGenerator.trackId;
            builder.description = "application/id3";
            output.format(new Format(builder));
            this.outputs = new ResultSink[] {output};
            return;
        }
        this.outputs = new ResultSink[this.services.size()];
        for (int i = 0; i < this.outputs.length; i++) {
            Service service = (Service) this.services.get(i);
            idGenerator.generateNewId();
            ResultSink output = callbacks.createTrack(idGenerator.trackNumber, 3);
            TrackFormat builder = new TrackFormat();
            builder.containerMimeType = idGenerator.trackId;
            builder.description = "application/dvbsubs";
            builder.initDataList = Collections.singletonList(service.initializationData);
            builder.codecs = service.language;
            output.format(new Format(builder));
            this.outputs[i] = output;
        }
    }

    @Override
    public void d(int flags, long timeUs) {
        // Only a packet that starts with an access unit starts a sample.
        if ((flags & FLAG_DATA_ALIGNMENT_INDICATOR) == 0) {
            return;
        }
        this.writingSample = true;
        this.sampleTimeUs = timeUs;
        this.sampleSize = 0;
        this.sampleBytesRead = 0;
        this.bytesToCheck = 2;
    }

    @Override
    public void b(ByteReader data) {
        AppHelper.checkState(this.outputs != null);
        if (!this.writingSample) {
            return;
        }
        if (this.services != null) {
            // A DVB subtitle packet starts with data_identifier 0x20 and subtitle_stream_id 0.
            if (this.bytesToCheck == 2 && !checkNextByte(data, 0x20)) {
                return;
            }
            if (this.bytesToCheck == 1 && !checkNextByte(data, 0x00)) {
                return;
            }
            int dataPosition = data.position;
            int bytesAvailable = data.bytesLeft();
            for (ResultSink output : this.outputs) {
                data.setPosition(dataPosition);
                output.sampleData(bytesAvailable, data);
            }
            this.sampleBytesRead += bytesAvailable;
            return;
        }
        int bytesAvailable = data.bytesLeft();
        if (this.sampleBytesRead < ID3_HEADER_SIZE) {
            // The tag's header gives its size; it is copied aside without consuming it.
            int headerBytesAvailable = Math.min(bytesAvailable, ID3_HEADER_SIZE - this.sampleBytesRead);
            System.arraycopy(data.data, data.position, this.id3Header.data, this.sampleBytesRead, headerBytesAvailable);
            if (this.sampleBytesRead + headerBytesAvailable == ID3_HEADER_SIZE) {
                this.id3Header.setPosition(0);
                if ('I' != this.id3Header.readUnsignedByte() || 'D' != this.id3Header.readUnsignedByte()
                        || '3' != this.id3Header.readUnsignedByte()) {
                    Log.w(TAG, "Discarding invalid ID3 tag");
                    this.writingSample = false;
                    return;
                }
                this.id3Header.skipBytes(3); // version and flags
                this.sampleSize = ID3_HEADER_SIZE + this.id3Header.readSynchSafeInt();
            }
        }
        int bytesToWrite = Math.min(bytesAvailable, this.sampleSize - this.sampleBytesRead);
        this.outputs[0].sampleData(bytesToWrite, data);
        this.sampleBytesRead += bytesToWrite;
    }

    @Override
    public void c(boolean isEndOfInput) {
        AppHelper.checkState(this.outputs != null);
        if (!this.writingSample) {
            return;
        }
        if (this.services == null && (this.sampleSize == 0 || this.sampleBytesRead != this.sampleSize)) {
            return;
        }
        if (this.sampleTimeUs != -9223372036854775807L) {
            for (ResultSink output : this.outputs) {
                output.sampleMetadata(this.sampleTimeUs, 1, this.sampleBytesRead, 0, null);
            }
        }
        this.writingSample = false;
    }

    private boolean checkNextByte(ByteReader data, int expectedValue) {
        if (data.bytesLeft() == 0) {
            return false;
        }
        if (data.readUnsignedByte() != expectedValue) {
            this.writingSample = false;
        }
        this.bytesToCheck--;
        return this.writingSample;
    }
}

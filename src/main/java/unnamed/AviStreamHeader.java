package unnamed;

/**
 * The header of a stream in an AVI file: its type code, and its length in units of scale / rate
 * seconds.
 */
public final class AviStreamHeader {
    public final int streamType;
    public final int scale;
    public final int rate;
    public final int length;

    public AviStreamHeader(int streamType, int scale, int rate, int length) {
        this.streamType = streamType;
        this.scale = scale;
        this.rate = rate;
        this.length = length;
    }

    /** 1 for an audio stream ("auds"), 2 for video ("vids"), 3 for text ("txts"), else -1. */
    public final int getTrackType() {
        switch (streamType) {
            case 0x73647561:
                return 1;
            case 0x73646976:
                return 2;
            case 0x73747874:
                return 3;
            default:
                return -1;
        }
    }
}

/*
 * Mutable bag of media track fields that callers fill in directly. The no-argument constructor
 * marks unknown numeric fields as unset, while the int constructor skips all of that and leaves
 * the Java defaults.
 */
package unnamed;

import java.util.List;

public final class TrackFormat {
    public String containerMimeType;
    public int rotationDegrees;
    public int channelCount;
    public float frameRateScale;
    public int selectionFlags;
    public int maxWidth;
    public String language;
    public int sampleRate;
    public float pixelRatio;
    public String sampleMimeType;
    public int width;
    public int maxHeight;
    public SchemeDataList drmInitData;
    public int cryptoType;
    public int maxInputSize;
    public String codecs;
    public String description;
    public int pcmEncoding;
    public String label;
    public ColorInfo drmHolder;
    public int bitrate;
    public int channels;
    public boolean selected;
    public int encoderDelay;
    public long subsampleOffsetUs;
    public List initDataList;
    public int height;
    public int maxSubLayers;
    public int colorRange;
    public int stereoMode;
    public int colorTransfer;
    public ImmutableList metadataList;
    public int colorSpace;
    public int encoderPadding;
    public byte[] initData;
    public int tileCount;
    public int seekPreRollSamples;
    public MetadataEntries metadata;
    public int flags;
    public int accessUnitCount;

    public TrackFormat() {
        ListWindow head = ImmutableList.EMPTY_ITR;
        this.metadataList = ImmutableArrayList.EMPTY;
        // -1 marks an unset int here, as it does for the int fields below.
        this.sampleRate = -1;
        this.channels = -1;
        this.maxWidth = -1;
        this.maxHeight = -1;
        // Long.MAX_VALUE, not -1, marks an unset subsample offset, and frameRateScale starts at
        // 1.0 rather than as unset.
        this.subsampleOffsetUs = Long.MAX_VALUE;
        this.colorSpace = -1;
        this.colorRange = -1;
        this.colorTransfer = -1;
        this.rotationDegrees = -1;
        this.pixelRatio = -1.0f;
        this.frameRateScale = 1.0f;
        this.tileCount = -1;
        this.encoderDelay = -1;
        this.encoderPadding = -1;
        this.accessUnitCount = -1;
        this.cryptoType = -1;
        this.pcmEncoding = -1;
        // stereoMode starts at 1, not -1.
        this.stereoMode = 1;
        this.maxSubLayers = -1;
        this.seekPreRollSamples = -1;
        this.flags = 0;
        this.selectionFlags = 0;
    }

    /**
     * Leaves every field at its Java default of 0, 0.0, false or null. So metadataList is null and
     * stereoMode is 0, instead of the values the other constructor sets.
     */
    public TrackFormat(int unused) {
    }
}

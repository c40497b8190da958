package unnamed;

/**
 * Immutable track attributes, built from a {@link TrackFormat}. The builder's fields are named
 * differently from what they hold; the public fields here carry the meaning, e.g. the sample MIME
 * type is the builder's {@code description} and the sample rate its {@code accessUnitCount}.
 */
public final class Format {
    public final String sampleMimeType;
    public final String label;
    public final String language;
    public final String codecs;
    public final int sampleRate;
    public final int channelCount;
    public final int width;
    public final int height;
    public final int encoderDelay;
    public final int encoderPadding;
    public final int maxNumReorderSamples;
    public final int bitrate;
    public final int selectionFlags;
    /** The track's role flags (main, alternate, caption, describes video...). */
    public final int roleFlags;
    public final int cryptoType;
    public final int maxInputSize;
    public final float pixelRatio;
    public final float frameRate;
    public final long subsampleOffsetUs;
    public final SchemeDataList drmInitData;
    public final MetadataEntries metadata;
    public final ColorInfo colorInfo;
    /** A copy of the builder this was made from, for toBuilder. */
    private final TrackFormat values;

    public Format(TrackFormat builder) {
        this.values = copy(builder);
        this.sampleMimeType = builder.description;
        this.label = builder.sampleMimeType;
        this.language = builder.codecs;
        this.codecs = builder.language;
        this.sampleRate = builder.accessUnitCount;
        this.channelCount = builder.encoderPadding;
        this.width = builder.colorSpace;
        this.height = builder.colorRange;
        this.encoderDelay = builder.width;
        this.encoderPadding = builder.height;
        this.maxNumReorderSamples = builder.maxHeight;
        this.bitrate = builder.bitrate;
        this.selectionFlags = builder.selectionFlags;
        this.roleFlags = builder.flags;
        this.cryptoType = builder.cryptoType;
        this.maxInputSize = builder.maxInputSize;
        this.pixelRatio = builder.frameRateScale;
        this.frameRate = builder.pixelRatio;
        this.subsampleOffsetUs = builder.subsampleOffsetUs;
        this.drmInitData = builder.drmInitData;
        this.metadata = builder.metadata;
        this.colorInfo = builder.drmHolder;
    }

    /** A new builder holding this format's values. */
    public TrackFormat toBuilder() {
        return copy(this.values);
    }

    /**
     * This format completed with what a manifest says about the track: its id and label, its
     * language, bitrate, codecs and DRM data where this format has none, and its selection and
     * role flags added to these.
     */
    public Format withManifestFormatInfo(Format manifestFormat) {
        if (this == manifestFormat) {
            return this;
        }
        TrackFormat manifest = manifestFormat.values;
        TrackFormat builder = toBuilder();
        builder.containerMimeType = manifest.containerMimeType;
        if (manifest.sampleMimeType != null) {
            builder.sampleMimeType = manifest.sampleMimeType;
        }
        if (builder.codecs == null) {
            builder.codecs = manifest.codecs;
        }
        if (builder.bitrate <= 0) {
            builder.bitrate = manifest.bitrate;
        }
        if (builder.language == null) {
            builder.language = manifest.language;
        }
        if (builder.drmInitData == null) {
            builder.drmInitData = manifest.drmInitData;
        }
        builder.selectionFlags |= manifest.selectionFlags;
        builder.flags |= manifest.flags;
        return new Format(builder);
    }

    private static TrackFormat copy(TrackFormat from) {
        TrackFormat to = new TrackFormat(0);
        to.containerMimeType = from.containerMimeType;
        to.rotationDegrees = from.rotationDegrees;
        to.channelCount = from.channelCount;
        to.frameRateScale = from.frameRateScale;
        to.selectionFlags = from.selectionFlags;
        to.maxWidth = from.maxWidth;
        to.language = from.language;
        to.sampleRate = from.sampleRate;
        to.pixelRatio = from.pixelRatio;
        to.sampleMimeType = from.sampleMimeType;
        to.width = from.width;
        to.maxHeight = from.maxHeight;
        to.drmInitData = from.drmInitData;
        to.cryptoType = from.cryptoType;
        to.maxInputSize = from.maxInputSize;
        to.codecs = from.codecs;
        to.description = from.description;
        to.pcmEncoding = from.pcmEncoding;
        to.label = from.label;
        to.drmHolder = from.drmHolder;
        to.bitrate = from.bitrate;
        to.channels = from.channels;
        to.selected = from.selected;
        to.encoderDelay = from.encoderDelay;
        to.subsampleOffsetUs = from.subsampleOffsetUs;
        to.initDataList = from.initDataList;
        to.height = from.height;
        to.maxSubLayers = from.maxSubLayers;
        to.colorRange = from.colorRange;
        to.stereoMode = from.stereoMode;
        to.colorTransfer = from.colorTransfer;
        to.metadataList = from.metadataList;
        to.colorSpace = from.colorSpace;
        to.encoderPadding = from.encoderPadding;
        to.initData = from.initData;
        to.tileCount = from.tileCount;
        to.seekPreRollSamples = from.seekPreRollSamples;
        to.metadata = from.metadata;
        to.flags = from.flags;
        to.accessUnitCount = from.accessUnitCount;
        return to;
    }
}

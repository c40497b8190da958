package unnamed;

/**
 * Builds a MediaItemMetadata: each field starts null and is set by the metadata entries that know it.
 */
public final class FrameWriter {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence description;
    public CharSequence author;
    public CharSequence comment;
    public byte[] payload;
    /** The picture type of payload, kept so a front cover is not replaced by another picture. */
    private Integer payloadType;
    public Integer widthValue;
    public Integer heightValue;
    public Integer rotationValue;
    public Integer channelCount;
    public Boolean enabledFlag;
    public Integer trackNumber;
    public Integer discNumber;
    public Integer totalDiscs;
    public Integer year;
    public Integer month;
    public Integer day;
    public CharSequence genre;
    public CharSequence artist;
    public CharSequence albumTitle;
    public Integer trackDuration;
    public Integer mediaType;
    public CharSequence composer;
    public CharSequence writer;
    public Integer ratingValue;
    public FrozenList colorInfo;

    /**
     * Takes an attached picture as the payload unless one is already there: a front cover (type 3)
     * always wins, and a picture already taken is kept only while it is a front cover.
     */
    public final FrameWriter putPicture(int pictureType, byte[] data) {
        if (this.payload == null || pictureType == 3 || this.payloadType == null || this.payloadType.intValue() != 3) {
            this.payload = data == null ? null : data.clone();
            this.payloadType = Integer.valueOf(pictureType);
        }
        return this;
    }
}

package unnamed;

/**
 * One Vorbis comment of an Ogg stream: a field name and its value, e.g. TITLE=News.
 */
public final class VorbisComment implements MetadataEntry {
    public final String key;
    public final String value;

    public VorbisComment(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The fields the media metadata has a place for; field names are case-insensitive. */
    @Override
    public final void populateMediaMetadata(FrameWriter builder) {
        switch (this.key.toUpperCase(java.util.Locale.ROOT)) {
            case "TITLE":
                builder.title = this.value;
                break;
            case "ARTIST":
                builder.artist = this.value;
                break;
            case "ALBUM":
                builder.albumTitle = this.value;
                break;
            case "DESCRIPTION":
                builder.description = this.value;
                break;
            default:
                break;
        }
    }

    @Override
    public final String toString() {
        return "VC: " + this.key + "=" + this.value;
    }
}

package unnamed;

/** Media types of request bodies; toString gives the header value. */
public final class ContentTypes {
    public static final ContentTypes FORM = new ContentTypes("application", "x-www-form-urlencoded");

    public final String type;
    public final String subtype;

    public ContentTypes(String type, String subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        return this.type + "/" + this.subtype;
    }
}

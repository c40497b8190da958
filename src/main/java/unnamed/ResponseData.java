package unnamed;

/** The body of a key server's response, and how it was loaded. */
public final class ResponseData {
    public final byte[] data;
    public LoadInfo loadInfo;

    public ResponseData(byte[] data) {
        this.data = data;
    }
}

package unnamed;

/**
 * The protection schemes of a media playlist's segments.
 */
public final class cm {
    public final SchemeDataList schemes;

    public cm(SchemeDataList schemes) {
        this.schemes = schemes;
    }
}

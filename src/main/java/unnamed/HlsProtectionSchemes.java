package unnamed;

/**
 * The protection schemes of a media playlist's segments.
 */
public final class HlsProtectionSchemes {
    public final SchemeDataList schemes;

    public HlsProtectionSchemes(SchemeDataList schemes) {
        this.schemes = schemes;
    }
}

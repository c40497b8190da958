package unnamed;

/**
 * The translation service could not be reached; detail is the text shown, or empty for the
 * generic one.
 */
public final class NetworkError extends TranslateException {
    public final String detail;

    public NetworkError(String detail) {
        this.detail = detail;
    }
}

package unnamed;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class AppException2 extends Exception {

    public AppException2(String message) {
        super(message);
    }

    public AppException2(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException2(Throwable cause) {
        super(cause);
    }
}

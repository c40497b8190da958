package unnamed;

/**
 * The device's codec list could not be read.
 */
public final class FileSourceException extends Exception {
}

package unnamed;

/**
 * Thrown when data does not have the format it should.
 */
public final class FormatParseException extends Exception {

    public FormatParseException() {
        super("Unexpected format data");
    }
}

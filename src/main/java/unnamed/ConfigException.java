package unnamed;

public final class ConfigException extends Exception {
    /**
     * Every construction records the input in FailureList, even if the exception is never thrown.
     */
    public ConfigException(String message, SniffInput input) {
        super(message);
        FailureList.record(input);
    }
}

package unnamed;

public final class UnsupportedFormatException extends Exception {
    public UnsupportedFormatException(String message, AudioFormat2 format) {
        // The message is the given text, a space, and the format's string form.
        super(message + " " + format);
    }

    public UnsupportedFormatException(AudioFormat2 format) {
        // Uses a default message prefix.
        this("Unhandled input format:", format);
    }
}

/*
 * Checked exception for an unhandled PCM audio format, with the format's string form appended to
 * the message.
 */
package unnamed;

public final class UnsupportedFormatException extends Exception {
    public UnsupportedFormatException(String message, PcmAudioFormat format) {
        super(message + " " + format);
    }

    public UnsupportedFormatException(PcmAudioFormat format) {
        this("Unhandled input format:", format);
    }
}

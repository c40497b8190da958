/*
 * Exception for a failed AudioTrack write; its message is the fixed prefix followed by errorCode.
 * It also keeps the Format involved and whether the failure is fatal.
 */
package unnamed;

public final class AudioWriteException extends Exception {
    public final boolean fatal;
    public final int errorCode;
    public final Format track;

    public AudioWriteException(int errorCode, Format track, boolean fatal) {
        super(CommonUtils.appendInt("AudioTrack write failed: ", errorCode));
        this.fatal = fatal;
        this.errorCode = errorCode;
        this.track = track;
    }
}

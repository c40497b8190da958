/*
 * Checked exception for a failed audio output write, keeping the numeric error code and whether
 * recovery is possible.
 */
package unnamed;

public final class AudioWriteException2 extends Exception {
    public final boolean recoverable;
    public final int errorCode;

    public AudioWriteException2(int errorCode, boolean recoverable) {
        super("AudioOutput write failed: " + errorCode);
        this.recoverable = recoverable;
        this.errorCode = errorCode;
    }
}

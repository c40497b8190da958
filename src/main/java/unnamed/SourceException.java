/*
 * Checked exception with a message and an isFatal flag, false unless given.
 */
package unnamed;

public final class SourceException extends Exception {
    public final boolean isFatal;

    public SourceException(String str) {
        super(str);
        this.isFatal = false;
    }

    public SourceException(String str, boolean fatal) {
        super(str);
        this.isFatal = fatal;
    }
}

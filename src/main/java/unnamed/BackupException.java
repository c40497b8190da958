package unnamed;

import java.io.IOException;

/**
 * A backup file that can't be read or restored; the message is shown to the user as it is.
 */
public final class BackupException extends IOException {
    public BackupException(String message) {
        super(message);
    }
}

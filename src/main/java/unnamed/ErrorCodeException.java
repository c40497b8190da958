/*
 * IOException that carries an int error code; its four constructors mirror IOException's plain,
 * message, message-and-cause and cause forms, and each one stores the code.
 */
package unnamed;

import java.io.IOException;

public class ErrorCodeException extends IOException {
    public final int errorCode;

    public ErrorCodeException(int i) {
        this.errorCode = i;
    }

    public ErrorCodeException(String str, int i) {
        super(str);
        this.errorCode = i;
    }

    public ErrorCodeException(String str, Exception exc, int i) {
        super(str, exc);
        this.errorCode = i;
    }

    public ErrorCodeException(Exception exc, int i) {
        super(exc);
        this.errorCode = i;
    }
}

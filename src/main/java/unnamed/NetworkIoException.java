/*
 * Network I/O error carrying an error code and errorType. fromIOException picks the code from the
 * exception type or message. Every constructor that takes a code turns 2000 into 2001, the first
 * one only when errorType is 1.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

/**
 * 网络 I/O 类错误，附带错误码与 errorType。
 */
public class NetworkIoException extends ErrorCodeException {

    public final int errorType;

    /** 按 IOException 的种类选择错误码：超时 2002 / 中断 1004 / 明文流量被禁止 2007 / 其它 2001 */
    public static NetworkIoException fromIOException(IOException iOException, int errorType) {
        String message = iOException.getMessage();
        int errorCode = 2001;
        // SocketTimeoutException is a subclass of InterruptedIOException, so it must be tested
        // first to get 2002 rather than 1004.
        if (iOException instanceof SocketTimeoutException) {
            errorCode = 2002;
        } else if (iOException instanceof InterruptedIOException) {
            errorCode = 1004;
        } else if (message != null && MediaUtils.toLowerAscii(message).matches("cleartext.*not permitted.*")) {
            errorCode = 2007;
        }

        // Code 2007 returns the CleartextNotPermittedException subtype with a fixed message and
        // the cause attached, ignoring errorType.
        return errorCode == 2007 ? new CleartextNotPermittedException("Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted", iOException, 2007) : new NetworkIoException(iOException, errorCode, errorType);
    }

    public NetworkIoException(IOException iOException, int errorCode, int errorType) {
        super(iOException, errorCode == 2000 && errorType == 1 ? 2001 : errorCode);
        this.errorType = errorType;
    }

    public NetworkIoException(String str, int i) {
        super(str, i == 2000 ? 2001 : i);
        this.errorType = 1;
    }

    public NetworkIoException() {
        super(2008);
        this.errorType = 1;
    }

    public NetworkIoException(String str, IOException iOException, int i) {
        super(str, iOException, i == 2000 ? 2001 : i);
        this.errorType = 1;
    }
}

package unnamed;

import java.io.IOException;

/** A channel entered by hand that has the same name and URL as another one. */
public final class ChannelConflictException extends IOException {
    public ChannelConflictException() {
        super("\u5df2\u6709\u540c\u540d\u540c\u5730\u5740\u7684\u9891\u9053");
    }
}

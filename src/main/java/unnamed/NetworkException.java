package unnamed;

import java.io.IOException;

/** A stream could not be opened because of the network; its message tells the user why. */
public final class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}

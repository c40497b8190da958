package unnamed;

import java.io.IOException;

/** A failure of the media cache. */
public class CacheException extends IOException {
    public CacheException(String message) {
        super(message);
    }
}

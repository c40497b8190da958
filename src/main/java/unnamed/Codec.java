/*
 * Declares the codec operations: start, queueing plain or encrypted input buffers by index,
 * flushing, updating parameters from a Bundle, shutdown and release.
 */
package unnamed;

import android.os.Bundle;

public interface Codec {
    void flush();

    void queueSecureInputBuffer(int index, SampleCryptoInfo packet, long presentationTimeUs, int flags);

    void queueInputBuffer(int index, int offset, long presentationTimeUs, int flags);

    void release();

    void setParameters(Bundle params);

    void shutdown();

    void start();
}

package unnamed;

import java.io.InputStream;

/**
 * An open stream source (a multicast or RTP receiver): the bytes it receives, read through one
 * input stream, until it is closed.
 */
public interface ChannelSource {

    InputStream getInputStream();

    void close();
}

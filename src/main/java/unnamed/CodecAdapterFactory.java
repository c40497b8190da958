package unnamed;

import java.io.IOException;

/**
 * Creates the adapter through which a renderer drives one platform codec, configured from the
 * given configuration.
 */
public interface CodecAdapterFactory {
    CodecAdapter createCodec(CodecConfig config) throws IOException;
}

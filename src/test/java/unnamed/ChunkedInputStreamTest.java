/*
 * Feeds ChunkedInputStream hand-written chunked bodies from a byte array. readAll drains it in
 * three-byte reads, and the tests check that chunks are joined up to the zero-size chunk and that
 * bad or short input throws ChunkException.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;

/** The chunked transfer decoding that a stream fetched over HTTP goes through (NetworkUtils). */
public class ChunkedInputStreamTest {
    private static InputStream chunked(String wire) {
        return new ChunkedInputStream(new BufferedInputStream(new ByteArrayInputStream(wire.getBytes(US_ASCII))));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A three-byte buffer means reads end inside chunks: the four-byte Wiki chunk alone takes
        // at least two reads.
        byte[] buffer = new byte[3];
        int n;
        while ((n = in.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void joinsTheChunksUpToTheLastOne() throws IOException {
        // The size line may carry an extension (;name=x), which does not reach the output. A is
        // hex for 10, so the third chunk is the ten bytes " in\r\n\r\nchu", CRLFs included, and
        // the text after the zero chunk is never returned.
        InputStream in = chunked("4;name=x\r\nWiki\r\n5\r\npedia\r\nA\r\n in\r\n\r\nchu\r\n0\r\n\r\nnot read");
        assertArrayEquals("Wikipedia in\r\n\r\nchu".getBytes(US_ASCII), readAll(in));
        assertEquals(-1, in.read());
    }

    @Test
    public void badOrTruncatedChunksFail() {
        // A size that is not hex, data cut short before its stated size, and a full chunk with no
        // CRLF or last chunk after it all fail.
        assertThrows(ChunkException.class, () -> readAll(chunked("zz\r\nabc\r\n")));
        assertThrows(ChunkException.class, () -> readAll(chunked("8\r\nabc")));
        assertThrows(ChunkException.class, () -> readAll(chunked("3\r\nabc")));
    }
}

/*
 * Decodes an HTTP chunked body from a buffered source: each chunk starts with a hex size line, its
 * data is handed out through read, and the line after the data is consumed once the chunk is
 * drained. chunkRemaining carries the unread bytes of the current chunk across calls, and finished
 * makes every read after the zero-size chunk return -1.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

// Transfer-Encoding: chunked 解码流。
public final class ChunkedInputStream extends InputStream {
    public long chunkRemaining;
    public boolean finished;
    public final BufferedInputStream source;

    public ChunkedInputStream(BufferedInputStream bufferedInputStream) {
        this.source = bufferedInputStream;
    }

    /**
     * Reads bytes up to a line feed and returns them without trailing carriage returns; reaching
     * the end of the stream before the line feed, or a line past 1024 characters, raises
     * ChunkException.
     */
    public final String readChunkHeader() throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            int read = this.source.read();
            if (read >= 0) {
                if (read == 10) {
                    return StringUtils.trimEnd(sb.toString(), '\r');
                }
                if (sb.length() > 1024) {
                    throw new ChunkException("chunked 块头过长");
                }
                sb.append((char) read);
            } else {
                throw new ChunkException("chunked 数据不完整");
            }
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i9, int i10) throws IOException {
        bArr.getClass();
        if (this.finished) {
            return -1;
        }
        long remaining = this.chunkRemaining;
        if (remaining == 0) {
            String readChunkHeader = readChunkHeader();
            // 块头形如 "size[;extension]"，size 为十六进制
            Long size = NumberParser.toLongOrNull(StringUtils.trim(StringUtils.substringBefore(readChunkHeader, ';', readChunkHeader)).toString(), 16);
            if (size == null) {
                throw new ChunkException("chunked 块头无效");
            }
            remaining = size;
            this.chunkRemaining = remaining;
            // A zero size marks the last chunk, and nothing after its header is read.
            if (remaining == 0) {
                this.finished = true;
                return -1;
            }
        }
        int min = (int) Math.min(i10, remaining);
        int read2 = this.source.read(bArr, i9, min);
        if (read2 < 0) {
            throw new ChunkException("chunked 数据不完整");
        }
        long j10 = this.chunkRemaining - read2;
        this.chunkRemaining = j10;
        // A drained chunk is followed by a line ending, which is read here and discarded so that
        // the next call starts at a size line.
        if (j10 == 0) {
            readChunkHeader();
        }
        return read2;
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        byte[] bArr = new byte[1];
        if (read(bArr, 0, 1) <= 0) {
            return -1;
        }
        return bArr[0] & 255;
    }
}

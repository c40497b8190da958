/*
 * Holds a fixed 24-byte record of version, flags, modification time and size, written to a file
 * with DataOutputStream and read back with DataInputStream in big-endian order. Equality over all
 * four fields lets a freshly built header be compared with the stored one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheHeader {
    public final int version;
    public final int flags;
    public final long modifiedTime;
    public final long fileSize;

    /**
     * Parameter order differs from field and file order: flags come last here, so callers pass
     * (version, time, length, flags), as readFrom does.
     */
    public CacheHeader(int version, long lastModified, long length, int mediaFlags) {
        this.version = version;
        this.flags = mediaFlags;
        this.modifiedTime = lastModified;
        this.fileSize = length;
    }

    public final void writeTo(File file) throws IOException {
        // The result of the delete is not checked, so a failed delete only surfaces if opening the
        // stream then fails.
        file.delete();

        try (DataOutputStream dos = new DataOutputStream(new FileOutputStream(file))) {
            dos.writeInt(this.version);
            dos.writeInt(this.flags);
            dos.writeLong(this.modifiedTime);
            dos.writeLong(this.fileSize);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || !(o instanceof CacheHeader)) return false;

        CacheHeader h = (CacheHeader) o;

        return this.flags == h.flags
                && this.modifiedTime == h.modifiedTime
                && this.version == h.version
                && this.fileSize == h.fileSize;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[]{this.flags, this.modifiedTime, this.version, this.fileSize});
    }

    public static CacheHeader readFrom(File logFile) throws IOException {
        // Fields are read in the order writeTo writes them; a file shorter than 24 bytes ends in
        // EOFException.
        try (DataInputStream dis = new DataInputStream(new FileInputStream(logFile))) {
            int version = dis.readInt();
            int flags = dis.readInt();
            long modifiedTime = dis.readLong();
            long fileSize = dis.readLong();
            return new CacheHeader(version, modifiedTime, fileSize, flags);
        }
    }
}

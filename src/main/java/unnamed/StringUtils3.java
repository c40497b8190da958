package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

/**
 * Checks that the compiled code relies on: null-safe equality and late-initialised properties.
 */
public final class StringUtils3 {
    private StringUtils3() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Called where a property that must have been set before use is still unset.
     */
    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }

    /** Throws NullPointerException naming the index of the first null among the first length elements. */
    public static void checkElementsNotNull(int length, Object[] array) {
        for (int i = 0; i < length; i++) {
            if (array[i] == null) {
                throw new NullPointerException("at index " + i);
            }
        }
    }

    /** A new list to fill and then build. */
    public static MenuList newList() {
        return new MenuList();
    }

    /** The filled list, read-only from now on. */
    public static MenuList build(MenuList list) {
        return list.build();
    }

    /** A little-endian unsigned number of byteCount bytes from the stream. */
    public static long readUInt(InputStream input, int byteCount) throws IOException {
        byte[] bytes = readBytes(input, byteCount);
        long value = 0L;
        for (int i = 0; i < byteCount; i++) {
            value += ((long) (bytes[i] & 0xFF)) << (i * 8);
        }
        return value;
    }

    /** Exactly length bytes from the stream; an early end throws. */
    public static byte[] readBytes(InputStream input, int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = input.read(buffer, offset, length - offset);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
            offset += read;
        }
        return buffer;
    }

    /** Reads compressedSize bytes of deflated data and inflates them to uncompressedSize bytes. */
    public static byte[] readCompressed(InputStream input, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] result = new byte[uncompressedSize];
            int totalBytesRead = 0;
            int totalBytesInflated = 0;
            byte[] buffer = new byte[2048];
            while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < compressedSize) {
                int read = input.read(buffer, 0, Math.min(buffer.length, compressedSize - totalBytesRead));
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalBytesRead + " bytes. Expected " + compressedSize + " bytes");
                }
                inflater.setInput(buffer, 0, read);
                try {
                    totalBytesInflated += inflater.inflate(result, totalBytesInflated, uncompressedSize - totalBytesInflated);
                } catch (DataFormatException e) {
                    throw new IllegalStateException(e.getMessage());
                }
                totalBytesRead += read;
            }
            if (totalBytesRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalBytesRead);
            }
            if (!inflater.finished()) {
                throw new IllegalStateException("Inflater did not finish");
            }
            return result;
        } finally {
            inflater.end();
        }
    }

    /** The bytes deflated at the fastest level. */
    public static byte[] compress(byte[] data) throws IOException {
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (DeflaterOutputStream stream = new DeflaterOutputStream(output, deflater)) {
            stream.write(data);
        } finally {
            deflater.end();
        }
        return output.toByteArray();
    }

    /** Writes value as a little-endian unsigned number of byteCount bytes. */
    public static void writeUInt(OutputStream output, long value, int byteCount) throws IOException {
        byte[] buffer = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            buffer[i] = (byte) ((value >> (i * 8)) & 0xFF);
        }
        output.write(buffer);
    }

    public static void writeUInt16(OutputStream output, int value) throws IOException {
        writeUInt(output, value, 2);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** warn under the name some callers use. */
    public static void report(String tag, String message) {
        warn(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /** The text with backslashes, line breaks and tabs escaped, so it fits on one line. */
    public static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\t') {
                sb.append("\\t");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The value itself; a negative one throws with its name. */
    public static long checkNonNegative(String name, long value) {
        if (value < 0L) {
            throw new IllegalArgumentException(name + " (" + value + ") must be >= 0");
        }
        return value;
    }

    public static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }

    /** Checks that a copy may end at toIndex of an array of size elements. */
    public static void checkRangeEnd(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    /** Drops the frames up to and including the last one of className from the stack trace. */
    public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastIndex = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, stackTrace.length));
        return throwable;
    }

    /** Clears the three flags that track a start code split over buffers. */
    public static void fill(boolean[] prefixFlags) {
        prefixFlags[0] = false;
        prefixFlags[1] = false;
        prefixFlags[2] = false;
    }

    /**
     * The offset of the next NAL unit start code (0x000001) in data from startOffset up to
     * endOffset, or endOffset when there is none. prefixFlags carry a start code split over the
     * end of the previous buffer and are updated for the next call.
     */
    public static int findStartCode(byte[] data, int startOffset, int endOffset, boolean[] prefixFlags) {
        int length = endOffset - startOffset;
        if (length == 0) {
            return endOffset;
        }
        if (prefixFlags[0]) {
            fill(prefixFlags);
            return startOffset - 3;
        } else if (length > 1 && prefixFlags[1] && data[startOffset] == 1) {
            fill(prefixFlags);
            return startOffset - 2;
        } else if (length > 2 && prefixFlags[2] && data[startOffset] == 0 && data[startOffset + 1] == 1) {
            fill(prefixFlags);
            return startOffset - 1;
        }
        int limit = endOffset - 1;
        for (int i = startOffset + 2; i < limit; i += 3) {
            if ((data[i] & 0xFE) != 0) {
                continue;
            }
            if (data[i - 2] == 0 && data[i - 1] == 0 && data[i] == 1) {
                fill(prefixFlags);
                return i - 2;
            }
            i -= 2;
        }
        prefixFlags[0] = length > 2
                ? (data[endOffset - 3] == 0 && data[endOffset - 2] == 0 && data[endOffset - 1] == 1)
                : length == 2
                        ? (prefixFlags[2] && data[endOffset - 2] == 0 && data[endOffset - 1] == 1)
                        : (prefixFlags[1] && data[endOffset - 1] == 1);
        prefixFlags[1] = length > 1
                ? data[endOffset - 2] == 0 && data[endOffset - 1] == 0
                : prefixFlags[2] && data[endOffset - 1] == 0;
        prefixFlags[2] = data[endOffset - 1] == 0;
        return endOffset;
    }

    /** Parses an H.264 SPS NAL unit that starts at offset (after any start code) and ends at limit. */
    public static SpsData parseSps(int offset, int limit, byte[] data) {
        return SpsData.parse(data, offset, limit);
    }

    /**
     * Parses an H.265 SPS NAL unit that starts at offset and ends at limit. The VPS (last
     * argument) is not needed to read it.
     */
    public static SpsInfo parsePacket(byte[] data, int offset, int limit, Object vps) {
        return SpsInfo.parse(data, offset, limit);
    }

    /** Removes the emulation prevention bytes from data up to length, in place; returns the new length. */
    public static int prefixLength(int length, byte[] data) {
        return SpsData.unescape(data, length);
    }

    /** The channels to offer when no other line of a channel is known: the channel alone. */
    public static java.util.List fallbackChannels(Channel2 channel) {
        return java.util.Collections.singletonList(channel);
    }

    /**
     * The translation preset with this address and model, or null when the pair is a custom one.
     */
    public static TranslatePreset findPreset(String baseUrl, String model) {
        for (Object preset : TranslatePreset.PRESETS) {
            TranslatePreset candidate = (TranslatePreset) preset;
            if (candidate.baseUrl.equals(baseUrl) && candidate.model.equals(model)) {
                return candidate;
            }
        }
        return null;
    }

    /** The text trimmed, and "" for null. */
    public static String normalize(String text) {
        return StreamCopier.normalize(text);
    }

    /** Opens the form for a channel entered by hand, in a new blank configuration. */
    public static void openScreen(android.app.Activity activity) {
        Navigation.openManualChannel(activity, null, null);
    }

    /** The lines of a text: StringUtils.lines. */
    public static java.util.List toList(String text) {
        return StringUtils.lines(text);
    }
}
